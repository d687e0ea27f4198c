/*
 * Holds the fields of a feedback request. Gson writes each private field under its own name, so
 * renaming a field changes the JSON key the server sees.
 */
package com.arcsoft.show.server.data;

/**
 * User feedback sent to the server; turned into JSON.
 */
public class FeedBackParam extends CommonParam
{
    /**
     * Fields that are never set stay null, and default Gson leaves them out of the JSON.
     */
    private String contents;
    private String email;
    private String retailercode;
    private String version;
    private String subject;

    public void setContents(String contents)
    {
        this.contents = contents;
    }

    public void setEmail(String email)
    {
        this.email = email;
    }

    public void setRetailercode(String retailercode)
    {
        this.retailercode = retailercode;
    }

    public void setVersion(String version)
    {
        this.version = version;
    }

    public void setSubject(String subject)
    {
        this.subject = subject;
    }
}
