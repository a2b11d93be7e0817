/*
 * Callbacks a message list screen implements: refresh, and add one TweetMsg.
 */
package com.brarotro.view.activities;

import com.brarotro.model.entity.TweetMsg;

public interface LlistaMissatges {
	public void refreshLlista();
	public void afegeixTwee(TweetMsg tweet);

}
