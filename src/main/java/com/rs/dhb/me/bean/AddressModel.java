package com.rs.dhb.me.bean;

import java.io.Serializable;

/**
 * A receiving address of the client.
 */
public class AddressModel implements Serializable {
}
