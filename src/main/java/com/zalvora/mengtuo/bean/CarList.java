package com.zalvora.mengtuo.bean;

/**
 * The cart list (only held as a field type).
 */
public class CarList {
}
