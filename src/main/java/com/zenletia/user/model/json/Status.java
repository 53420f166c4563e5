package com.zenletia.user.model.json;

/**
 * Base of the status blocks that the server's answers carry.
 */
public class Status {
}
