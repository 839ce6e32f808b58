/*
 * Collects text fields and upload streams for a request and renders them as a query string, a
 * URL-encoded form or a multipart body. Text values and streams live in two concurrent maps keyed
 * by field name, so a later put with the same name replaces the earlier one. toHttpEntity() builds
 * a multipart body whenever at least one stream is present and a form entity otherwise.
 * HttpManager uses toString() both for GET queries and for logging.
 */
package cn.selrilor.common.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpEntity;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

import cn.selrilor.common.request.client.MultipartEntity;

/**
 * 
 * 请求参数
 * 
 */
public class RequestParams
{
    protected ConcurrentHashMap<String, String> textParams;

    protected ConcurrentHashMap<String, FileParam> fileParams;

    private static String ENCODING = "UTF-8";

    public RequestParams()
    {
        initMaps();
    }

    private void initMaps()
    {
        textParams = new ConcurrentHashMap<String, String>();
        fileParams = new ConcurrentHashMap<String, FileParam>();
    }

    /**
     * 生成 HttpEntity
     */
    public HttpEntity toHttpEntity()
    {
        // Any file part forces multipart; the text fields are then sent as text parts in the same
        // body.
        if (!fileParams.isEmpty()) {
            MultipartEntity fileEntity = new MultipartEntity();
            for (Map.Entry<String, String> entry : textParams.entrySet()) {
                fileEntity.addTextPart(entry.getKey(), entry.getValue());
            }
            int currentIndex = 0;
            // lastIndex lets the final file part be flagged; with three entries, the part at index
            // 2 gets isLast true. currentIndex also advances for entries skipped for having no
            // name.
            int lastIndex = fileParams.entrySet().size() - 1;
            for (Map.Entry<String, FileParam> entry : fileParams.entrySet()) {
                FileParam fileParam = entry.getValue();
                // Streams added without a name, as putStream() does, are left out of the multipart
                // body.
                if (fileParam.fileName != null) {
                    boolean isLast = currentIndex == lastIndex;
                    if (fileParam.contentType != null) {
                        fileEntity.addFilePart(entry.getKey(), fileParam.openStream(), fileParam.fileName,
                            fileParam.contentType, isLast);
                    } else {
                        fileEntity.addFilePart(entry.getKey(), fileParam.openStream(), fileParam.fileName, isLast);
                    }

                }
                currentIndex++;
            }

            return fileEntity;
        } else {
            HttpEntity result = null;
            try {
                // A UTF-8 form entity; on UnsupportedEncodingException this method returns null.
                result = new UrlEncodedFormEntity(toNameValuePairs(), ENCODING);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    public void putFile(String varName, File file)
        throws FileNotFoundException
    {
        // The file is opened here, not when the body is sent, so FileNotFoundException surfaces at
        // this call.
        putNamedStream(varName, new FileInputStream(file), file.getName());
    }

    public void putStream(String varName, InputStream in)
    {
        putNamedStream(varName, in, null);
    }

    public void putNamedStream(String varName, InputStream in, String newName)
    {
        putTypedStream(varName, in, newName, null);
    }

    public void putTypedStream(String varName, InputStream in, String newName, String contentType)
    {
        // A null name or null stream is ignored without notice.
        if (varName != null && in != null) {
            fileParams.put(varName, new FileParam(in, newName, contentType));
        }
    }

    public void putObject(String varName, Object obj)
    {
        // Null values, and any type other than String, File and InputStream, are dropped without
        // notice; a missing file only prints a stack trace.
        if (obj == null) {
            return;
        }

        if (obj instanceof String) {
            putString(varName, (String)obj);
        } else if (obj instanceof File) {
            try {
                putFile(varName, (File)obj);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } else if (obj instanceof InputStream) {
            putStream(varName, (InputStream)obj);
        }
    }

    public void putString(String varName, String value)
    {
        if (varName == null || value == null) {
            return;
        }

        textParams.put(varName, value);
    }

    protected List<BasicNameValuePair> toNameValuePairs()
    {
        List<BasicNameValuePair> pairs = new LinkedList<BasicNameValuePair>();
        for (Map.Entry<String, String> entry : textParams.entrySet()) {
            pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
        }
        return pairs;
    }

    @Override
    public String toString()
    {
        StringBuilder result = new StringBuilder();
        // Keys and values are joined as they are, without URL encoding, and the order follows map
        // iteration rather than insertion; for example, {a=1, b=2} may give "b=2&a=1".
        for (Map.Entry<String, String> entry : textParams.entrySet()) {
            if (result.length() > 0)
                result.append("&");

            result.append(entry.getKey());
            result.append("=");
            result.append(entry.getValue());
        }

        // Stream fields appear as name=FILE placeholders.
        for (Map.Entry<String, FileParam> entry : fileParams.entrySet()) {
            if (result.length() > 0)
                result.append("&");

            result.append(entry.getKey());
            result.append("=");
            result.append("FILE");
        }

        return result.toString();
    }

}
