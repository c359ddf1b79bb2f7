/*
 * Holds one pager tab's id, title and enabled, selected and animated flags. Each setter returns
 * the same instance so calls chain, as in new TabInfo().setId(a).setTitle(b).setAnimated(true).
 */
package com.cylavo.dialer.theme.model;

/**
 * One tab of the main pager.
 */
public final class TabInfo {

    private String id;
    private String title;
    private boolean enabled;
    private boolean selected;
    /**
     * False until setAnimated(true) is called, like the other two flags.
     */
    private boolean animated;

    public String getId() {
        return id;
    }

    public TabInfo setId(String id) {
        this.id = id;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public TabInfo setTitle(String title) {
        this.title = title;
        return this;
    }

    public TabInfo setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public TabInfo setSelected(boolean selected) {
        this.selected = selected;
        return this;
    }

    public boolean isAnimated() {
        return animated;
    }

    public TabInfo setAnimated(boolean animated) {
        this.animated = animated;
        return this;
    }
}
