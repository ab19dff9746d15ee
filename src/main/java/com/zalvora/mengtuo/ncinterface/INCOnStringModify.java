/*
 * Callback that receives the new string value after a modification.
 */
package com.zalvora.mengtuo.ncinterface;

public interface INCOnStringModify {
    void onModify(String str);
}
