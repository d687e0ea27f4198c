/*
 * Profile update response with no fields beyond those in CommonRes.
 */
package com.arcsoft.show.server.data;

public class UpdateUserProfileRes extends CommonRes
{

}
