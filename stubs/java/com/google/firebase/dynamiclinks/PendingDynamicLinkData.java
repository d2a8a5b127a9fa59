// Stand-in for Firebase Dynamic Links' link data (not rebuilt).
package com.google.firebase.dynamiclinks;

public class PendingDynamicLinkData {
}
