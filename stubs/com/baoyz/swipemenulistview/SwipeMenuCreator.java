/*
 * Stand-in for SwipeMenuListView's SwipeMenuCreator (com.baoyz.swipemenulistview), which is not
 * served by a registry. The project only declares a field of this type and calls nothing on it.
 */
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
}
