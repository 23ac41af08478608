/*
 * Loads news-style records from a SQLite database bundled in assets. On first use, openDatabase
 * copies data.db into the app's database directory and then opens that copy. queryZixunList opens
 * the database, reads at most 30 rows of netzixunmodel whose title contains a fixed keyword, and
 * uses Jsoup to pull the first two img src values from each row's HTML content into a DataModel.
 * Each query opens and closes its own connection.
 */
package info.zalrivo.net.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import info.zalrivo.net.App;
import info.zalrivo.net.entity.DataModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class SQLdm {
    /**
     * 打开数据库，不存在时从assets中复制
     */
    public SQLiteDatabase openDatabase(Context context) {
        // The parent of getDatabasePath is the databases directory; the path is rebuilt from it so
        // that directory can be created before the copy.
        String pathStr = context.getDatabasePath("data.db").getParent();
        String path = pathStr + "/data.db";
        File file = new File(path);
        // 如果存在
        if (file.exists()) {
            Log.i("test", "存在数据库");
            // An existing file is opened as it is and the asset is not copied again, so a changed
            // bundled data.db does not replace a copy already on the device.
            return SQLiteDatabase.openOrCreateDatabase(file,
                    null);

        } else {
            File pathfile = new File(pathStr);
            Log.i("test", "pathStr=" + pathfile);
            // mkdir also returns false when the directory already exists; either way only a log
            // line results and the copy goes ahead.
            if (pathfile.mkdir()) {
                Log.i("test", "创建成功");
            } else {
                Log.i("test", "创建失败");
            }
            try (InputStream stream = context.getAssets().open("data.db");
                 FileOutputStream fos = new FileOutputStream(file)) {
                Log.i("test", "" + stream);
                byte[] buffer = new byte[1024];
                int count = 0;
                // read returns -1 at end of stream, which ends the loop; each chunk of up to 1024
                // bytes is written as it is read.
                while ((count = stream.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                }
                // The flush matters because the streams close only after the recursive open below
                // returns; once the file exists, that call takes the open branch.
                fos.flush();
                return openDatabase(context);
            } catch (IOException e) {
                e.printStackTrace();
                // A partial copy is removed, so it is not opened later as the database.
                file.delete();
            }
            // Reached only when the copy threw.
            return null;
        }

    }
    public static List<DataModel> queryZixunList() {
        SQLdm dbOpenHelper = new SQLdm();
        // App.getContext() must already be set before this is called.
        SQLiteDatabase db = dbOpenHelper.openDatabase(App.getContext());
        List<DataModel> dataList = new ArrayList<>();
        // Without a database, for example when the asset copy failed, the list is empty.
        if (db == null) {
            return dataList;
        }
        // limit 0,30 means offset 0 and at most 30 rows.
        String sql = "select * from netzixunmodel where title like '%网络%' limit 0,30";
        Cursor cursor =  db.rawQuery(sql, null);
        if(cursor.moveToFirst()){  //判断Cursor中是否有数据
            do{
                DataModel dataModel = new DataModel();
                dataModel.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                dataModel.setContent(cursor.getString(cursor.getColumnIndex("content")));

                //这里使用Jsoup从内容中提取图片地址
                Document document = Jsoup.parse(cursor.getString(cursor.getColumnIndex("content")));
                Elements media = document.select("img");
                if (media.size()>1) {
                    dataModel.setImg1(media.get(0).attr("src"));
                    dataModel.setImg2(media.get(1).attr("src"));
                }else if (media.size()==1){
                    dataModel.setImg1(media.get(0).attr("src"));
                }

                dataList.add(dataModel);
            }while (cursor.moveToNext());
        }
        // The models hold only copied strings, so closing the cursor and database here does not
        // affect the returned list.
        cursor.close();
        db.close();
        return dataList;
    }
}
