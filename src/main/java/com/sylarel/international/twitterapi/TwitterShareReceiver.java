/*
 * Empty subclass of Umeng's UMTwitterReceiver, inheriting its Twitter share handling unchanged.
 */
package com.sylarel.international.twitterapi;

import com.umeng.socialize.handler.UMTwitterReceiver;

public class TwitterShareReceiver extends UMTwitterReceiver {
}
