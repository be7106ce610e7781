/*
 * Single callback fired when more items should be loaded.
 */
package com.prirevio.prototyze.challenges.listener;

public interface OnLoadMoreListener {
    void onLoadMore();
}
