package com.zalvora.mengtuo.bean;

/**
 * One navigation entry of the find tab (only held as a field type).
 */
public class Navbean {
}
