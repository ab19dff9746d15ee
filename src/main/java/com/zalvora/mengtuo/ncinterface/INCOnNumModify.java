/*
 * Callback that receives the new integer value after a modification.
 */
package com.zalvora.mengtuo.ncinterface;

public interface INCOnNumModify {
    void onModify(int num);
}
