package app.core;

import android.text.TextUtils;

public class ExtensionFileNameResolver implements StringTransform
{

    // Returns the text after the last '.' if it follows the last '/' and is at most 4 characters long
    private String getExtension(String fileName)
    {
        int lastDotIndex = fileName.lastIndexOf(46);
        int lastSeparatorIndex = fileName.lastIndexOf(47);

        return lastDotIndex != -1 && lastDotIndex > lastSeparatorIndex && lastDotIndex + 2 + 4 > fileName.length() ? fileName.substring(lastDotIndex + 1, fileName.length()) : "";
    }

    @Override
    public String apply(String input)
    {
        String extension = getExtension(input);
        String outputFileName = FileNameUtils.toBaseName(input);
        return TextUtils.isEmpty(extension) ? outputFileName : outputFileName + "." + extension;
    }
}
