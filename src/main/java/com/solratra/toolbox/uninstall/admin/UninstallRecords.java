/*
 * Keeps a local list of app records in collect.xml under the app's files directory and reports
 * single records to a remote endpoint over HTTP. The file holds one root element whose children
 * each carry five attributes (appName, appPackage, appType, appVersion, appHasRegDevice). Each
 * load, save or remove call rereads the whole file; save and remove then write the whole document
 * back. sendLogToServer works on the calling thread, while submitLogAsync and submitAllAsync start
 * a new thread for the task classes. The device id is read once and cached in a static field.
 */
package com.solratra.toolbox.uninstall.admin;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import cn.wap3.base.ApplicationAppContext;
import cn.wap3.base.util.DebugLog;
import android.text.TextUtils;

import com.solratra.toolbox.uninstall.model.AppRecord;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentFactory;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class UninstallRecords {

    /**
     * Read once when the class loads; osVersion is sent with every record.
     */
    private static final String osVersion = Build.VERSION.RELEASE;// 操作系统版本
    private static final String country = Locale.getDefault().getCountry(); // 地区
    /**
     * Filled lazily by sendLogToServer and reused afterwards; it stays null when the phone
     * permission is missing.
     */
    private static String imei;

    // 以字节为单位读取文件内容，一次读多个字节
    private static String readFileText(File file){										  
    	String res="";
        if(file.exists()){
            FileInputStream in=null;
            ByteArrayOutputStream  bout=new ByteArrayOutputStream();
            try {
            	    in = new FileInputStream(file);
                    // 定义一个缓冲区
                    byte[] buffer = new byte[2048];
                    int count = 0;
                    //通知读取方法：每次最多读取buffer.length个字节
                    while ((count = in.read(buffer)) != -1) 
                        bout.write(buffer, 0, count);
                    res=bout.toString();
                }catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (null != in) 
                        try {
                            in.close();
                    } catch (IOException e) {
                            e.printStackTrace();
                    }
             }
   }
   return res;
   }

    /*
     * 对字符串进行URLEncode
     */
    private static String urlEncode(final String str) {
        String result = null;
        if (str != null) {
            if ("".equals(str)) {
                result = "";
            } else {
                try {
                    result = URLEncoder.encode(str, "UTF-8");
                } catch (UnsupportedEncodingException uee) {
                    uee.printStackTrace();
                }
            }
        }
        return result;

    }
    /*
     * 加载已经收集过的App
     */
    public static List loadCollectedApps(Context context) {
        List result = null;
        List<AppRecord> list = new ArrayList<AppRecord>();

        final File logFile = new File(context.getFilesDir(), "collect.xml");
        //读文件内容
        final String data = readFileText(logFile);

        if (!"".equals(data)) {
            Document doc = null;
            try {
                doc = DocumentHelper.parseText(data);
            } catch (DocumentException e) {
                e.printStackTrace();
                return result;
            }
            final Element root = doc.getRootElement();
            // Every child element is read whatever its name; a missing attribute becomes a null
            // field in the record.
            for (Element node : (List<Element>) root.elements()) {
                final String appName = node.attributeValue("appName");
                final String appPackage = node.attributeValue("appPackage");
                final String appType = node.attributeValue("appType");
                final String appVersion = node.attributeValue("appVersion");
                final String appHasRegDevice = node.attributeValue("appHasRegDevice");
                list.add(new AppRecord(appName, appPackage, appType, appVersion,appHasRegDevice));
            }
            return list;
        }
        return result;
    }

    /*
     * 保存用户卸载过的应用
     */
    public static void saveCollectedApp(Context context, AppRecord collectedApp) {
        final File file = new File(context.getFilesDir(), "collect.xml");
        final String logData = readFileText(file);
        try {
            Document doc = null;
            // An empty or missing file starts a new document with a "collect" root.
            if ("".equals(logData)) {
                doc = DocumentFactory.getInstance().createDocument();
                doc.setRootElement(DocumentFactory.getInstance().createElement("collect"));
            } else {
                doc = DocumentHelper.parseText(logData);
            }
            final Element root = doc.getRootElement();
            boolean had = false;
            for (Element node : (List<Element>) root.elements()) {
                if (collectedApp.packageName.equals(node.attribute("appPackage").getValue())) {
                	DebugLog.info("shake","name");
                    had = true;
                    break;
                }
            }
            // Duplicates are skipped silently, so saving the same package twice leaves the file
            // unchanged.
            if (!had) {
                final Element packageNode = DocumentFactory.getInstance().createElement("Package");
                packageNode.addAttribute("appName", collectedApp.name);
                packageNode.addAttribute("appPackage", collectedApp.packageName);
                packageNode.addAttribute("appType", collectedApp.type);
                packageNode.addAttribute("appVersion", collectedApp.version);
                packageNode.addAttribute("appHasRegDevice", collectedApp.hasRegDevice);
                root.add(packageNode);
                OutputFormat tf = OutputFormat.createPrettyPrint();
                // The file is rewritten pretty-printed and in full, through a FileWriter using the
                // platform default charset.
                final XMLWriter fileWriter = new XMLWriter(new FileWriter(file), tf);
                fileWriter.write(doc);
                fileWriter.close();
            }
        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a new thread per call and returns immediately, without reporting whether the upload
     * succeeded.
     */
    public static void submitLogAsync(ApplicationAppContext appContext, AppRecord log) {
        new Thread(new SubmitRecordTask(appContext, log)).start();
    }

    /**
     * Hands the whole list to one background task on a fresh thread.
     */
    public static void submitAllAsync(ApplicationAppContext appContext, List uninstallApps) {
        new Thread(new ResubmitRecordsTask(uninstallApps, appContext)).start();
    }

    /*
     * 从已收集的记录中删除该应用
     */
    static void removeCollectedApp(ApplicationAppContext appContext, AppRecord collectedApp) {
        final File file = new File(appContext.getFilesDir(), "collect.xml");
        final String logData = readFileText(file);
        if (!"".equals(logData)) {
            Document doc = null;
            try {
                doc = DocumentHelper.parseText(logData);
            } catch (DocumentException e) {
                e.printStackTrace();
                return;
            }
            final Element root = doc.getRootElement();
            for (Element node : (List<Element>) root.elements()) {
                if (node.attributeValue("appPackage").equals(collectedApp.packageName)) {
                    root.remove(node);
                }
            }
            OutputFormat tf = OutputFormat.createPrettyPrint();
            XMLWriter fileWriter = null;
            try {
                fileWriter = new XMLWriter(new FileWriter(file), tf);
                fileWriter.write(doc);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fileWriter != null) {
                    try {
                        fileWriter.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 发送一条记录到服务器
     */
    static boolean sendLogToServer(ApplicationAppContext appContext, AppRecord log) {
        // The device id is fetched at most until a non-empty value is cached. When a
        // SecurityException occurs, imei stays null and the request carries "imei=null".
        if (imei == null || "".endsWith(imei)) {
            final TelephonyManager telephonyManager = (TelephonyManager) appContext
                    .getSystemService(Context.TELEPHONY_SERVICE);
            try {
                imei = telephonyManager.getDeviceId();
            } catch (SecurityException e) {
                ExceptionLogger.logException(e);
            }
        }

        String urlStr = null;
        final StringBuilder str = new StringBuilder();
                // Only appName is URL-encoded. The other values are appended as they are, and a
                // null value appends the text "null"; for example, a null version gives
                // "&appVersion=null".
                str.append("&CID=").append(appContext.getCid()) // CID
                .append("&osVersion=").append(osVersion) // 手机系统版本
                .append("&lang=zh") // 固定值
                .append("&imei=").append(imei) // IMEI识别码
                .append("&appName=").append(urlEncode(log.name))// 应用名称
                .append("&appPackage=").append(log.packageName)// 包名
                .append("&appType=").append(log.type) // 应用类型
                .append("&appVersion=").append(log.version) // 版本号
                .append("&appHasRegDevice=").append(log.hasRegDevice) // 是否获取设备管理器权限
                .append("&appHasAd=null");
         
        urlStr = str.toString();

        if (TextUtils.isEmpty(urlStr) || appContext == null) {
        	throw new IllegalArgumentException("saveInfoToServer StringUtils.isBlank(urlStr)) || (appContext == null");
        }
        
        DebugLog.warn("MyBaseLib", "urlStr: " + urlStr);
        
        HttpURLConnection conn = null;
        try {
			URL url = new URL("http://prod.example/uninstall/uninstalllog.jsp");

			StringBuffer response = new StringBuffer();
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			conn.setDoOutput(true);
			conn.setRequestProperty("User-Agent", "directclient");

			// The parameter string is written to the connection's output stream rather than
			// appended to the URL.
			PrintWriter out = new PrintWriter(new OutputStreamWriter(
					conn.getOutputStream(), "utf-8"));
			out.print(urlStr);
			out.close();

			BufferedReader in = new BufferedReader(new InputStreamReader(
					conn.getInputStream()));
			String line;
			while ((line = in.readLine()) != null) {
				response.append(line);
			}
			in.close();
			String str0 = response.toString();
			return str0 != null && str0.contains("success");

		} catch (Exception e) {
			// Network, I/O and HTTP errors all end here, so a failed upload always returns false
			// instead of throwing.
			ExceptionLogger.logException(e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
        return false;
    }

}
