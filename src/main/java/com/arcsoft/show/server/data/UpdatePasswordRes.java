/*
 * Password update response that adds no fields beyond CommonRes.
 */
package com.arcsoft.show.server.data;

public class UpdatePasswordRes extends CommonRes
{

}
