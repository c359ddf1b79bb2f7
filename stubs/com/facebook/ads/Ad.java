// Stand-in for the Facebook Audience Network SDK ad type; no ad network is reached here (every load ends in no fill).
package com.facebook.ads;

public interface Ad {
}
