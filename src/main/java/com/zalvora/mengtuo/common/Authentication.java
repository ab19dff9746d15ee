package com.zalvora.mengtuo.common;

/**
 * The member's checked real name, as avatar_card_new answers it.
 */
public class Authentication {
    public String id_name;
    public String id_number;
}
