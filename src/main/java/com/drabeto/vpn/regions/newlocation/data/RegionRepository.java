/*
 * Process-wide singleton that builds the region list from an XML raw resource and caches it.
 * loadRegions returns the cache at once when it holds anything; otherwise it parses on AppExecutor
 * and delivers the result through Delivery. getRegions parses on the calling thread unless the
 * cache can be used. The cache list is locked for every read or write, and only its contents
 * change, so the lock object never changes.
 */
package com.drabeto.vpn.regions.newlocation.data;

import android.content.Context;
import android.content.res.Resources;
import android.util.Xml;

import androidx.annotation.NonNull;
import app.sdk.base.locale.LocaleResources;

import com.fruit.vertex.vpn.R;
import com.bribeza.base.util.AppExecutor;
import com.bribeza.networklibrary.http.librequest.LibRequest.Callback;
import com.bribeza.networklibrary.http.librequest.LibRequest.Delivery;
import com.bribeza.networklibrary.http.librequest.LibRequest.LocalResult;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class RegionRepository {

  /**
   * Serves as its own lock; it is never reassigned, only cleared and refilled.
   */
  private        List<Region> cachedRegions = new ArrayList<>();

  @NonNull
  private List<Region> getRegions(Context context) {
    return getRegions(context, false);
  }

  public static RegionRepository getInstance() {
    return SingletonHolder.INSTANCE;
  }

  /**
   * Parses the regions from the raw "regions" resource: attribute 0 is the region code
   * (also the key of its name string), attribute 1 its sort order.
   */
  @NonNull
  public List<Region> getRegions(Context context, boolean force) {
    synchronized (cachedRegions) {
      // Returns the live cached list, not a copy, when it is filled and the caller does not force
      // a reparse.
      if (!cachedRegions.isEmpty() && !force) {
        return cachedRegions;
      }
    }

    Resources resources =
        LocaleResources.get(context);
    InputStream inputStream = resources.openRawResource(R.raw.regions);
    String packageName = context.getPackageName();
    XmlPullParser parser = Xml.newPullParser();
    List<Region> result = new ArrayList<>();
    try {
      parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
      parser.setInput(inputStream, null);
      while (parser.next() != XmlPullParser.END_DOCUMENT) {
        int eventType = parser.getEventType();
        if (eventType == XmlPullParser.START_TAG) {
          if (parser.getName().equals("region")) {
            String code = parser.getAttributeValue(0);
            // Looks up the name string by the code exactly as written in the XML, before Region
            // upper-cases it; getIdentifier returns 0 when no such string exists.
            int nameResId = resources.getIdentifier(code, "string", packageName);
            // A code without a name string is skipped rather than ending the parse.
            if (nameResId == 0) continue;
            String name = resources.getText(nameResId).toString();
            // A non-numeric order throws NumberFormatException, which the Throwable catch below
            // handles.
            int sortOrder = Integer.valueOf(parser.getAttributeValue(1)).intValue();
            Region region = new Region(code, name, sortOrder);
            result.add(region);
          }
        }
      }
    } catch (Throwable e) {
      // Any failure stops the parse, but the regions read before it are still cached and returned.
      // For example, a bad fifth entry leaves four regions.
      e.printStackTrace();
    } finally {
      try {
        inputStream.close();
      } catch (IOException ignored) {
      }
    }
    synchronized (cachedRegions) {
      // A parse that finds nothing leaves the cache empty, so the next call parses again.
      cachedRegions.clear();
      cachedRegions.addAll(result);
    }
    return result;
  }

  public void loadRegions(final Context context,
      @NonNull final Callback<List<Region>> callback) {
    final LocalResult<List<Region>> request =
        new LocalResult<List<Region>>();
    // Always marked a success, so an empty parse is delivered as success with an empty list.
    request.setSuccess(true);
    synchronized (cachedRegions) {
      if (!cachedRegions.isEmpty()) {
        // The shared cache list itself is handed over, so receivers see a later forced reparse
        // clear and refill it.
        request.setData(cachedRegions);
        Delivery.deliver(request, callback);
        return;
      }
    }
    AppExecutor.get()
        .execute(new Runnable() {
          @Override
          public void run() {
            // Uses the non-forced overload, which checks the cache again before parsing.
            request.setData(getRegions(context));
            Delivery.deliver(request, callback);
          }
        });
  }

  private static class SingletonHolder {
    /**
     * Built on the first getInstance call, because the holder class is only initialized then.
     */
    private static final RegionRepository INSTANCE = new RegionRepository();
  }
}
