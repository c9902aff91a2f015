// Stand-in for the Facebook SDK.
package com.facebook.share.model;

public abstract class ShareContent {
}
