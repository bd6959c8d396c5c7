/*
 * Holds one archive entry from the bundle API, filled in by Gson, and derives the local file name
 * from its download URL.
 */
package com.dradatro.android.content.react.bundle;

public class ReactNativeArchive
{
    public String id;
    public String type;
    public Attributes attributes;

    public static class Attributes
    {
        public String md5Checksum;
        public String platform;
        public String downloadUrl;
        public String version;
    }

    public String getFileName()
    {
        String fileName = null;
        if(this.attributes != null && this.attributes.downloadUrl != null)
        {
            String dl = this.attributes.downloadUrl;
            int start = dl.lastIndexOf("/");
            int end = dl.indexOf("?");
            if(end == -1 || end < start)
            {
                end = dl.length();
            }
            fileName = dl.substring(start + 1, end);
        }
        return fileName;
    }
}
