/*
 * Reads a font's display name from the name table of a TrueType file, using RandomAccessFile to
 * jump between the table directory, the name records and their string data. readFontName returns
 * the full name (ID 4), else the family name (ID 1), else null for a missing, unreadable or
 * nameless file. FontManager treats that null as a font to fetch again.
 */
package com.aldenex.smartps.data;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

public class TtfNameReader {

    /**
     * 如果
     * preferredNameId变量是1的话，fontName返回的是“Font Family”。
     * 如果是4的话，fontName返回的是“Full Name”。
     */
    public static int preferredNameId = 4;
    /**
     * Both IDs are public static, so changing them affects every later lookup.
     */
    public static int fallbackNameId = 1;

    private Map<Integer, String> names = new HashMap<>();

    public static String readFontName(String path) {
        if(!new File(path).exists()) {
            return null;
        }

        TtfNameReader ttf = new TtfNameReader();
        try
        {
            //读取字体文件中的字体名称
            ttf.loadFile(path);
            return ttf.getPreferredName();
        }
        catch(IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getPreferredName() {
        if(names.containsKey(preferredNameId)) {
            return names.get(preferredNameId);
        }
        if(names.containsKey(fallbackNameId)) {
            return names.get(fallbackNameId);
        }
        return null;
    }

    public void loadFile(String filename) throws IOException {
        // Cleared so an instance reused for another file keeps no names from the previous one.
        names.clear();

        RandomAccessFile f = null;
        try {
            f = new RandomAccessFile(filename, "r");
            readNameTable(f);
        }
        finally {
            try {
                f.close();
            }
            catch (Exception e) {
            }
        }
    }

    private void readNameTable(RandomAccessFile f) throws IOException {
        short majorVersion = f.readShort();
        short minorVersion = f.readShort();

        // Only the version 1.0 TrueType header is accepted; any other leading value leaves names
        // empty, and the lookup returns null.
        if (majorVersion != 1 || minorVersion != 0) {
            return;
        }

        int tableCount = f.readUnsignedShort();

        //skip searchRange, entrySelector and rangeShift
        f.seek(12);

        // Each table record is 16 bytes (tag, checksum, offset, length), and the scan stops at the
        // name table.
        TableRecord nameTable = null;
        byte[] buffer = new byte[4];
        for (int i = 0; i < tableCount; i++) {
            TableRecord temp = new TableRecord();
            f.read(buffer);
            temp.tag = new String(buffer);

            //skip checkSum
            f.readInt();

            temp.offset = f.readInt();

            //skip length
            f.readInt();

            if ("name".equalsIgnoreCase(temp.tag)) {
                nameTable = temp;
                break;
            }

            if (temp.tag == null || temp.tag.length() == 0) {
                break;
            }
        }

        if (nameTable == null) {
            return;
        }

        long fileLength = f.length();
        // offset is read as a signed int, so a damaged directory can give a negative value; both
        // ends are rejected before seeking.
        if (nameTable.offset < 0 || nameTable.offset >= fileLength) {
            return;
        }

        //read name table
        f.seek(nameTable.offset);

        TableHeader nameTableHeader = new TableHeader();

        //skip formatSelector
        f.readShort();

        // The header holds format, count and storage offset; string data starts storageOffset
        // bytes after the table start.
        nameTableHeader.count = f.readUnsignedShort();
        nameTableHeader.storageOffset = f.readUnsignedShort();

        NameRecord nameRecord = new NameRecord();

        // Each record is 12 bytes. Platform, encoding and language are ignored, so every record is
        // decoded as UTF-16, and a later record with the same nameId replaces an earlier one.
        for (int i = 0; i < nameTableHeader.count; i++) {
            //skip platformId, encodingId and languageId
            f.readShort();
            f.readShort();
            f.readShort();

            nameRecord.nameId = f.readUnsignedShort();
            nameRecord.length = f.readUnsignedShort();
            nameRecord.dataOffset = f.readUnsignedShort();

            // The record position is saved and restored after reading the string, so the next
            // record is read in sequence.
            long fp = f.getFilePointer();

            // Example: a table at 400 with storageOffset 100 and record offset 20 puts the string
            // data at 520.
            long dataStart = (long) nameTable.offset + nameRecord.dataOffset + nameTableHeader.storageOffset;
            if (dataStart + nameRecord.length > fileLength) {
                continue;
            }

            buffer = new byte[nameRecord.length];
            f.seek(dataStart);
            f.read(buffer);
            String name = new String(buffer, Charset.forName("utf-16"));
            names.put(nameRecord.nameId, name);

            f.seek(fp);
        }
    }

    @Override
    public String toString() {
        return names.toString();
    }

    public class TableRecord {
        public String tag;          //表标签
        public int offset;          //表在文件中的偏移
    }

    public class TableHeader {
        public int count;               //名称条目
        public int storageOffset;       //名称开始地址相对于表头的位置（字节数）
    }

    public class NameRecord {
        public int nameId;              //名称索引标识
        public int length;              //此名称以字节为单位的长度
        public int dataOffset;          //距离字符串数据部分开始处的位置
    }
}
