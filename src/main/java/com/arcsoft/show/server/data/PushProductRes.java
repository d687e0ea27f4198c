/*
 * Response holding a list of PushProductInfo entries; URLDecode decodes each entry in place.
 */
package com.arcsoft.show.server.data;

import java.util.List;

public class PushProductRes extends CommonRes
{
    private List<PushProductInfo> list;
    
    public List<PushProductInfo> getList()
    {
        return list;
    }

    public void setList(List<PushProductInfo> list)
    {
        this.list = list;
    }

    @Override
    public void URLDecode()
    {
        // A null list or null entries are skipped rather than failing.
        if(list != null)
        {
            for(int i=0; i<list.size(); i++)
            {
                PushProductInfo info = list.get(i);
                if(info != null)
                {
                    info.URLDecode();
                }
            }
        }
    }
}
