/*
 * Empty base type for request parameter holders, declaring no members.
 */
package com.arcsoft.show.server.data;

public class CommonParam {
}
