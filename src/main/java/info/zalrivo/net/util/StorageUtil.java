/*
 * Reports storage and memory sizes as display strings. Partition sizes come from StatFs as block
 * size times a block count (total, available, or total minus available). RAM comes from the first
 * line of /proc/meminfo, whose kB value is multiplied by 1024. Every method except
 * getSDCardAvailSize formats bytes with Formatter.formatFileSize using App's context, so App must
 * be initialised first; getSDCardAvailSize returns a percentage string instead.
 */
package info.zalrivo.net.util;

import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;
import android.util.Log;

import info.zalrivo.net.App;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class StorageUtil {


    /**
     * 获取sdcard的总大小
     */
    public static String getSDTotalSize() {
        android.os.StatFs stat = new android.os.StatFs(Environment
                .getExternalStorageDirectory().getPath());
        long blockSize = stat.getBlockSizeLong();// 每个block的字节数
        long totalBlocks = stat.getBlockCountLong();// 获取block的个数
        // Both factors are long, so large cards do not overflow; for example, a block size of 4096
        // and 1,000,000 blocks give 4,096,000,000 bytes.
        long sdCardSize = blockSize*totalBlocks;
        return Formatter.formatFileSize(App.getContext(), sdCardSize);

    }


    /**
     * 获取手机的总容量
     */
    public static String getTotalInternalMemorySize() {
        // The data directory is the internal data partition, unlike the external storage path the
        // other methods use.
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        long totalBlocks = stat.getBlockCountLong();
        long totalSize = blockSize * totalBlocks;
        return Formatter.formatFileSize(App.getContext(), totalSize);
    }

    /**
     * 获取手机的内存总大小
     */
    public static String getTotalMemorySize() {
        String dir = "/proc/meminfo";
        try {
            FileReader fileReader = new FileReader(dir);
            BufferedReader br = new BufferedReader(fileReader, 2 * 1024);
            String line = br.readLine();
            // The substring starts at "MemTotal:" and then every non-digit run is stripped, so
            // "MemTotal:  3809276 kB" becomes "3809276", which times 1024 gives 3,900,698,624
            // bytes.
            String firstLine = line.substring(line.indexOf("MemTotal:"));
            br.close();
            String mtb = firstLine.replaceAll("\\D+", "");

            long sdTotalSize = Long.parseLong(mtb) * 1024;// kB转为字节
            return Formatter.formatFileSize(App.getContext(), sdTotalSize);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Returned only after an IOException, and unlike the normal result it is not formatted.
        return "0";
    }


    /**
     * 获取sdcard的可用大小
     */
    public static String getSDAvailableSize() {
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        // Available blocks are those usable by the app, multiplied by the block size just as the
        // total is.
        long availableBlocks = stat.getAvailableBlocksLong();
        long sdCardSize = blockSize *availableBlocks;
        return Formatter.formatFileSize(App.getContext(), sdCardSize);
    }

    /**
     * 获取sdcard可用空间所占的百分比
     */
    public static String getSDCardAvailSize(){
        String sdcard = Environment.getExternalStorageState();
        String yuzhan="";
        // When external storage is not mounted, yuzhan stays empty and the result is just "%".
        if (Environment.MEDIA_MOUNTED.equals(sdcard)) {
            //获得sd卡的目录
            File path = Environment.getExternalStorageDirectory();

            /*获得一个磁盘状态对象*/
            StatFs stat = new StatFs(path.getPath());

            long blockSize = stat.getBlockSize();    //每个block 占字节数
            long totalBlocks = stat.getBlockCount();   //block总数
            long availableBlocks = stat.getAvailableBlocks(); //可用的Block数

            // The block values are widened to long before multiplying.
            long sizetotel = blockSize * totalBlocks;  //SDcard容量 字节
            long sizeavailable = availableBlocks * blockSize;   //可用空间
            // Example: 250,000 available of 1,000,000 blocks gives 0.25, formatted as "25.0" and
            // returned as "25.0%"; String.format uses the default locale, so the decimal separator
            // can be a comma.
            float keyongsize = (float) (sizeavailable*1.0/sizetotel);
            yuzhan = String.format("%.1f", keyongsize * 100.0F);//保留一位小数
            Log.d("TAG", "block大小:" + blockSize + ",block数目:" + totalBlocks
                    + ",总大小:" + sizetotel / 1024 + "KB");

            Log.d("TAG", "可用的block数目：:" + availableBlocks + ",剩余空间:"
                    + sizeavailable / 1024 + "KB");

        }
        return yuzhan+"%";
    }

    /**
     * 获取sdcard的已用大小
     */
    public static String getSDYiyongSize() {
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        long blockCount = stat.getBlockCountLong();
        long availableBlocks = stat.getAvailableBlocksLong();
        // Used space is total minus available blocks; for example, with block size 4096, 1,000,000
        // total and 250,000 available give 750,000 × 4096 = 3,072,000,000 bytes.
        long sdCardSize = blockSize * (blockCount - availableBlocks);
        return Formatter.formatFileSize(App.getContext(), sdCardSize);
    }


    /**
     * 获得RAM总大小
     */
    public static String getMemTotal() {
        String path = "/proc/meminfo";
        String firstLine = null;
        BufferedReader br = null;
        try {
            // Only the first line is read; the finally block closes the reader whether or not
            // reading failed.
            br = new BufferedReader(new FileReader(path), 8);
            String temp = br.readLine();
            if (temp != null) {
                firstLine = temp;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Takes the text between the first ':' and the first 'k', so "MemTotal:  3809276 kB"
        // yields "3809276", which is then converted from kB to bytes.
        firstLine = firstLine.substring(firstLine.indexOf(':') + 1,
                firstLine.indexOf('k')).trim();
        // 数值单位为kB，转为字节
        return Formatter.formatFileSize(App.getContext(), Long.parseLong(firstLine) * 1024);
    }

}
