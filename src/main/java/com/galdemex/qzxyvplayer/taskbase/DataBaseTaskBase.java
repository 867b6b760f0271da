/*
 * Downloads four record sets from one server endpoint and writes each into its own SQLite table,
 * running off the UI thread as an AsyncTask whose single argument is the open database.
 * doInBackground handles channel, list, gallery and vzhuanti in that fixed order. For each it
 * POSTs a type parameter through getStringFromUrl, parses the JSON array named after that type and
 * inserts one row per element. getStringFromUrl reads each response through retrieveInputStream.
 * Progress goes to the optional ProgressBar, and when the work ends the optional activity is
 * replaced by MainActivity.
 */
package com.galdemex.qzxyvplayer.taskbase;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.widget.ProgressBar;

import com.galdemex.qzxyvplayer.MainActivity;
import com.galdemex.qzxyvplayer.data.ResourceData;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rebuilds the local channel, list, gallery and vzhuanti tables from the server on a worker
 * thread, then opens MainActivity if an activity was supplied.
 */
public class DataBaseTaskBase extends AsyncTask<SQLiteDatabase, Integer, String> {
    /**
     * Null when built with either of the first two constructors; onProgressUpdate then skips every
     * update.
     */
    private ProgressBar mProgressBar;
    /**
     * When null, as with the no-argument constructor, onPostExecute launches nothing.
     */
    private Activity activity;
    /**
     * Supplies, through getPath, the one URL that all four requests are posted to.
     */
    ResourceData mResourceData = new ResourceData();
    /**
     * Set from the execute argument at the start of doInBackground and used only on the worker
     * thread.
     */
    private SQLiteDatabase mDatabase;
    /**
     * Reused by all four requests and cleared before each, so every request carries exactly one
     * type pair.
     */
    private ArrayList<NameValuePair> listparams;

    public DataBaseTaskBase(){
    }

    public DataBaseTaskBase(Activity activity){
        super();
        this.activity = activity;
    }

    public DataBaseTaskBase(Activity activity, ProgressBar progressBar){
        super();
        this.mProgressBar = progressBar;
        this.activity = activity;
    }

    /**
     * Callers must pass the database as the first execute argument, since params[0] is read
     * without a check. Returns null on every path, so onPostExecute always receives null.
     */
    @Override
    protected String doInBackground(SQLiteDatabase... params) {
        publishProgress(0);
        mDatabase = params[0];
        JSONObject datajsonobject;
        JSONArray datajsonarray;
        listparams = new ArrayList<NameValuePair>();
        // Each table is replaced in a transaction: a failed fetch rolls it back to its old rows,
        // and the CREATE after the transaction leaves an empty table where there was none.
        mDatabase.beginTransaction();
        String DeleteTableChannel = "DROP TABLE IF EXISTS channel";
        mDatabase.execSQL(DeleteTableChannel);// 删除数据库中指定的表，当表存在时
        String CreatTableChannel = "CREATE TABLE IF NOT EXISTS channel"
                + "(catid INTEGER PRIMARY KEY,catname VARCHAR,image VARCHAR,items INTEGER,isMenu INTEGER)";
        mDatabase.execSQL(CreatTableChannel);// 创建表
        listparams.clear();
        listparams.add(new BasicNameValuePair("type", "channel"));
        // A network or JSON failure is only logged: this table keeps its old rows, or stays empty
        // on the first run, and the next table is still fetched.
        try {
            String strResult = getStringFromUrl(mResourceData.getPath(), listparams);
            datajsonobject = new JSONObject(strResult);
            datajsonarray = datajsonobject.getJSONArray("channel");
            // A missing key or wrongly typed value in any element throws JSONException, which
            // abandons this table's whole batch, rows already inserted included, because
            // setTransactionSuccessful is then never reached.
            for (int i = 0; i < datajsonarray.length(); i++) {
                JSONObject temp = (JSONObject) datajsonarray.get(i);
                // 创建一个集合来存储数据
                ContentValues cv = new ContentValues();
                cv.put("catid", temp.getInt("catid"));
                cv.put("catname", temp.getString("catname"));
                cv.put("image", temp.getString("image"));
                cv.put("items", temp.getInt("items"));
                cv.put("isMenu", temp.getInt("isMenu"));
                // insert returns -1 instead of throwing when a catid repeats an earlier row, so
                // the first row with a given key is kept and later duplicates are dropped.
                mDatabase.insert("channel", null, cv);
            }
            // Reached only after every element is inserted; without it endTransaction below rolls
            // back the drop, the create and all inserts of this table.
            mDatabase.setTransactionSuccessful();
        } catch (ClientProtocolException e) {// 新建客户端协议异常
            e.printStackTrace();
        } catch (IOException e) {// 输入输出异常
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mDatabase.endTransaction();
        mDatabase.execSQL(CreatTableChannel);

        // Progress goes 0, then 30, then 100 after vzhuanti; nothing is reported between list and
        // vzhuanti.
        publishProgress(30);

        /***************上面插入channel表，下面插入list表********************/
        mDatabase.beginTransaction();
        String DeleteTableList = "DROP TABLE IF EXISTS list";
        mDatabase.execSQL(DeleteTableList);// 删除数据库中指定的表，当表存在时
        String CreatTableList = "CREATE TABLE IF NOT EXISTS list"
                + "(id INTEGER PRIMARY KEY,catid INTEGER,title VARCHAR,thumb VARCHAR,posids INTEGER, description VARCHAR, updatetime INTEGER,views INTEGER,grade INTEGER, Director VARCHAR, performer VARCHAR, keywords VARCHAR)";
        mDatabase.execSQL(CreatTableList);// 创建表
        listparams.clear();
        listparams.add(new BasicNameValuePair("type", "list"));
        try {
            String strResult = getStringFromUrl(mResourceData.getPath(), listparams);
            datajsonobject = new JSONObject(strResult);
            // As with channel, the array key equals the type parameter, so type=list reads the
            // array under "list".
            datajsonarray = datajsonobject.getJSONArray("list");
            for (int i = 0; i < datajsonarray.length(); i++) {
                JSONObject temp = (JSONObject) datajsonarray.get(i);
                // 创建一个集合来存储数据
                ContentValues cv = new ContentValues();
                cv.put("id", temp.getInt("id"));
                cv.put("catid", temp.getInt("catid"));
                cv.put("title", temp.getString("title"));
                cv.put("thumb", temp.getString("thumb"));
                cv.put("posids", temp.getInt("posids"));
                cv.put("description", temp.getString("description"));
                // getInt narrows the value to a 32-bit int, and org.json also accepts a numeric
                // string here, so "12" is stored as 12.
                cv.put("updatetime", temp.getInt("updatetime"));
                cv.put("views", temp.getInt("views"));
                cv.put("grade", temp.getInt("grade"));
                cv.put("Director", temp.getString("Director"));
                cv.put("performer", temp.getString("performer"));
                cv.put("keywords", temp.getString("keywords"));
                mDatabase.insert("list", null, cv);
            }
            mDatabase.setTransactionSuccessful();
        } catch (ClientProtocolException e) {// 新建客户端协议异常
            e.printStackTrace();
        } catch (IOException e) {// 输入输出异常
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mDatabase.endTransaction();
        mDatabase.execSQL(CreatTableList);

        /***************上面插入list表，下面插入gallery表********************/
        mDatabase.beginTransaction();
        String DeleteTableGallery = "DROP TABLE IF EXISTS gallery";
        mDatabase.execSQL(DeleteTableGallery);// 删除数据库中指定的表，当表存在时
        String CreatTableGallery = "CREATE TABLE IF NOT EXISTS gallery"
                + "(id INTEGER PRIMARY KEY,catid INTEGER,title VARCHAR,thumb VARCHAR)";
        mDatabase.execSQL(CreatTableGallery);// 创建表
        listparams.clear();
        listparams.add(new BasicNameValuePair("type", "gallery"));
        try {
            String strResult = getStringFromUrl(mResourceData.getPath(), listparams);
            datajsonobject = new JSONObject(strResult);
            datajsonarray = datajsonobject.getJSONArray("gallery");
            for (int i = 0; i < datajsonarray.length(); i++) {
                JSONObject temp = (JSONObject) datajsonarray.get(i);
                // 创建一个集合来存储数据
                ContentValues cv = new ContentValues();
                cv.put("id", temp.getInt("id"));
                cv.put("catid", temp.getInt("catid"));
                cv.put("title", temp.getString("title"));
                cv.put("thumb", temp.getString("thumb"));
                mDatabase.insert("gallery", null, cv);
            }
            mDatabase.setTransactionSuccessful();
        } catch (ClientProtocolException e) {// 新建客户端协议异常
            e.printStackTrace();
        } catch (IOException e) {// 输入输出异常
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mDatabase.endTransaction();
        mDatabase.execSQL(CreatTableGallery);

        /***************上面插入gallery表，下面插入vzhuanti表********************/
        mDatabase.beginTransaction();
        mDatabase.execSQL("DROP TABLE IF EXISTS vzhuanti");// 删除数据库中指定的表，当表存在时
        String CreatTableVzhuanti = "CREATE TABLE IF NOT EXISTS vzhuanti"
                + "(_id INTEGER PRIMARY KEY,name VARCHAR,url VARCHAR,imgurl VARCHAR)";
        mDatabase.execSQL(CreatTableVzhuanti);// 创建表
        listparams.clear();
        listparams.add(new BasicNameValuePair("type", "vzhuanti"));
        // ClientProtocolException is a subclass of IOException, so the single IOException catch
        // below also covers the protocol errors that the earlier blocks catch separately.
        try {
            String strResult = getStringFromUrl(mResourceData.getPath(), listparams);
            // An empty or non-JSON response, or one without a vzhuanti array, throws JSONException
            // here and leaves the old table in place.
            datajsonarray = new JSONObject(strResult).getJSONArray("vzhuanti");
            for (int i = 0; i < datajsonarray.length(); i++) {
                JSONObject temp = (JSONObject) datajsonarray.get(i);
                ContentValues cv = new ContentValues();
                cv.put("_id", temp.getInt("_id"));
                cv.put("name", temp.getString("name"));
                cv.put("url", temp.getString("url"));
                cv.put("imgurl", temp.getString("imgurl"));
                mDatabase.insert("vzhuanti", null, cv);
            }
            mDatabase.setTransactionSuccessful();
        } catch (IOException e) {// 输入输出异常
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mDatabase.endTransaction();
        mDatabase.execSQL(CreatTableVzhuanti);
        // Reported even when some of the four fetches failed, because failures are only logged.
        publishProgress(100);
        return null;
    }

    /**
     * Runs on the UI thread; values[0] is 0, 30 or 100 as published by doInBackground.
     */
    @Override
    protected void onProgressUpdate(Integer... values) {
        if (mProgressBar!=null)
            mProgressBar.setProgress(values[0]);
    }

    /**
     * Runs on the UI thread after doInBackground returns. MainActivity is started first, then the
     * supplied activity is finished, so Back from MainActivity does not return to it.
     */
    @Override
    protected void onPostExecute(String s) {
        if(activity!=null){
            activity.startActivity(new Intent(activity, MainActivity.class));
            activity.finish();
        }
        super.onPostExecute(s);
    }

    /**
     * android与服务器交互的通用方法
     *
     * @param url
     *            请求的url
     * @return result 请求得到的结果
     * @throws IOException
     * @throws ClientProtocolException
     * 			  客户端协议异常
     */
    public String getStringFromUrl(String url)
            throws ClientProtocolException, IOException {
        // Sends a POST with no body; a new client and connection manager are created for each
        // call.
        HttpPost httpRequest = new HttpPost(url);
        HttpClient httpClient = new DefaultHttpClient();
        HttpResponse httpResponse = httpClient.execute(httpRequest);
        HttpEntity httpEntity = httpResponse.getEntity();
        String result = retrieveInputStream(httpEntity);
        // Shutdown comes only after the entity has been read in full, since the content stream
        // belongs to a connection held by this manager.
        httpClient.getConnectionManager().shutdown();
        return result;
    }

    // 重载上面的方法，使其能够可以传递参数给服务器
    public String getStringFromUrl(String url, List<NameValuePair> params)
            throws ClientProtocolException, IOException {
        HttpPost httpRequest = new HttpPost(url);
        HttpClient httpClient = new DefaultHttpClient();
        // Form-encodes the pairs as the POST body in UTF-8, e.g. type=list.
        HttpEntity httpEntity = new UrlEncodedFormEntity(params, "UTF-8");
        httpRequest.setEntity(httpEntity);
        HttpResponse httpResponse = httpClient.execute(httpRequest);
        httpEntity = httpResponse.getEntity();
        String result = retrieveInputStream(httpEntity);
        httpClient.getConnectionManager().shutdown();
        return result;
    }

    /**
     * 从返回的HttpEntity中解析出返回值
     *
     * @param httpEntity
     * 			Client's entity
     * @return result 解析得到的字符串
     */
    private String retrieveInputStream(HttpEntity httpEntity) {
        // getContentLength returns -1 when the length is unknown, as with chunked responses, so a
        // 10000-char buffer is used instead. A declared length of 0 gives a zero-sized buffer:
        // read returns 0 at once and the result is the empty string, which JSONObject then
        // rejects.
        int len = (int) httpEntity.getContentLength();
        if (len < 0)
            len = 10000;
        StringBuffer stringBuffer = new StringBuffer(len);
        try {
            InputStreamReader inputStreamReader = new InputStreamReader(
                    httpEntity.getContent(), "UTF-8");
            // The buffer size is also the chunk size; the loop keeps appending until read returns
            // -1 at the end of the stream.
            char buffer[] = new char[len];
            int count;
            while ((count = inputStreamReader.read(buffer, 0, len)) > 0)
                stringBuffer.append(buffer, 0, count);
            inputStreamReader.close();
        } catch (IOException e) {
            // A read failure is only logged, so the caller gets whatever text arrived before it
            // and parses that.
            e.printStackTrace();
        }
        return stringBuffer.toString();
    }
}
