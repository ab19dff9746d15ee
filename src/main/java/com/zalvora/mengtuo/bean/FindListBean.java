package com.zalvora.mengtuo.bean;

/**
 * One article of the find tab (only held as a field type).
 */
public class FindListBean {
}
