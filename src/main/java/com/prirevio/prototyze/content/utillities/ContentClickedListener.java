/*
 * Callback notified with a post type when content is clicked.
 */
package com.prirevio.prototyze.content.utillities;

public interface ContentClickedListener {
    void onContentClicked(String postType);
}
