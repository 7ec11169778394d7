/*
 * Reads a reply describing one item into a ResponseInfo using SAX callbacks. The ret element
 * supplies flag, idlist, show, bh and ah to the response, and persists tj, ch, skey and did
 * through Config.putString. A v or a element fills the item's id, jump, content and url. a also
 * adds the package and version and records whether that package is installed. A following m
 * element can switch a not-installed item to a market URL, but only when a matching activity
 * exists on the device.
 */
package com.drarivio;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

final class ResponseHandler extends DefaultHandler
{
  /**
   * Replaced with a new object on each startDocument, so the caller must read getResponse after a
   * parse and before reusing the handler. It is null before the first parse.
   */
  private ResponseInfo response = null;
  private Context context = null;
  
  public ResponseHandler(Context ctx)
  {
    context = ctx;
  }
  
  public final ResponseInfo getResponse()
  {
    return response;
  }
  
  public final void startDocument()
  {
    response = new ResponseInfo();
  }
  
  public final void endDocument() {}
  
  public final void startElement(String uri, String localName, String name, Attributes attributes)
  {
    int i = 0;
    int countIndex;
    // Only the names listed below are read. Settings are persisted under the same Config keys that
    // AppListHandler's ret branch uses.
    if (name.equalsIgnoreCase("ret"))
    {
      countIndex = 0;
      while (countIndex < attributes.getLength())
      {
        if (attributes.getQName(countIndex).equalsIgnoreCase("flag")) {
          response.setFlag(attributes.getValue(attributes.getQName(countIndex)));
        } else if (attributes.getQName(countIndex).equalsIgnoreCase("idlist")) {
          response.setIdList(attributes.getValue(attributes.getQName(countIndex)));
        } else if (attributes.getQName(countIndex).equalsIgnoreCase("show")) {
          response.setShow(attributes.getValue(attributes.getQName(countIndex)));
        } else if (attributes.getQName(countIndex).equalsIgnoreCase("bh")) {
          response.setBh(attributes.getValue(attributes.getQName(countIndex)));
        } else if (attributes.getQName(countIndex).equalsIgnoreCase("ah")) {
          response.setAh(attributes.getValue(attributes.getQName(countIndex)));
        } else if (attributes.getQName(countIndex).equalsIgnoreCase("tj")) {
          Config.putString(context, "tj_url", attributes.getValue(attributes.getQName(countIndex)));
        } else if (attributes.getQName(countIndex).equalsIgnoreCase("ch")) {
          Config.putString(context, "tj_channel", attributes.getValue(attributes.getQName(countIndex)));
        } else if (attributes.getQName(countIndex).equalsIgnoreCase("skey")) {
          Config.putString(context, "skey", attributes.getValue(attributes.getQName(countIndex)));
        } else if (attributes.getQName(countIndex).equalsIgnoreCase("did")) {
          Config.putString(context, "did", attributes.getValue(attributes.getQName(countIndex)));
        }
        countIndex++;
      }
    }
    else if (name.equalsIgnoreCase("v"))
    {
      // All item elements write to the same ResponseInfo, so if several v or a elements appear,
      // the last value of each field wins.
      response.setType("view");
      countIndex = 0;
      while (countIndex < attributes.getLength())
      {
        if (attributes.getQName(countIndex).equalsIgnoreCase("id")) {
          response.setId(attributes.getValue(attributes.getQName(countIndex)));
        } else if (attributes.getQName(countIndex).equalsIgnoreCase("jump")) {
          response.setJump(attributes.getValue(attributes.getQName(countIndex)));
        } else if (attributes.getQName(countIndex).equalsIgnoreCase("content")) {
          response.setContent(attributes.getValue(attributes.getQName(countIndex)));
        } else if (attributes.getQName(countIndex).equalsIgnoreCase("url")) {
          response.setUrl(attributes.getValue(attributes.getQName(countIndex)));
        }
        countIndex++;
      }
    }
    else if (name.equalsIgnoreCase("a"))
    {
      response.setType("app");
      countIndex = 0;
      while (countIndex < attributes.getLength())
      {
        if (attributes.getQName(countIndex).equalsIgnoreCase("id")) {
          response.setId(attributes.getValue(attributes.getQName(countIndex)));
        } else if (attributes.getQName(countIndex).equalsIgnoreCase("jump")) {
          response.setJump(attributes.getValue(attributes.getQName(countIndex)));
        } else if (attributes.getQName(countIndex).equalsIgnoreCase("package")) {
          response.setPackageName(attributes.getValue(attributes.getQName(countIndex)));
        } else if (attributes.getQName(countIndex).equalsIgnoreCase("content")) {
          response.setContent(attributes.getValue(attributes.getQName(countIndex)));
        } else if (attributes.getQName(countIndex).equalsIgnoreCase("url")) {
          response.setUrl(attributes.getValue(attributes.getQName(countIndex)));
        } else if (attributes.getQName(countIndex).equalsIgnoreCase("vs")) {
          response.setAppVersion(attributes.getValue(attributes.getQName(countIndex)));
        }
        countIndex++;
      }
      // Stored as the string "yes" or "no". The m branch checks for "no".
      if (Config.isInstalled(context, response.getPackageName())) {
        response.setInstalled("yes");
      } else {
        response.setInstalled("no");
      }
    }
    else if ((name.equalsIgnoreCase("m")) && 
            (response.getInstalled().equals("no")) && (Integer.parseInt(response.getJump(), 10) != 4))
    {
      String marketUrl = "";
      String marketString = "";
      String marketPackage = "";
      i = 0;
      while (i < attributes.getLength())
      {
        if (attributes.getQName(i).equalsIgnoreCase("url")) {
          marketUrl = attributes.getValue(attributes.getQName(i));
        } else if (attributes.getQName(i).equalsIgnoreCase("market")) {
          marketString = attributes.getValue(attributes.getQName(i));
        } else if (attributes.getQName(i).equalsIgnoreCase("p")) {
          marketPackage = attributes.getValue(attributes.getQName(i));
        }
        i++;
      }
      // The market rule matches AppListHandler. With no p attribute the market becomes "list".
      // With p, that package also needs a launch intent. Otherwise jump and url stay as they were.
      Intent intent = new Intent(Intent.ACTION_VIEW);
      intent.setData(Uri.parse(marketUrl));
      if (context.getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
        if (marketPackage.equals(""))
        {
          response.setJump("4");
          response.setUrl(marketUrl);
          response.setMarket("list");
        }
        else if (context.getPackageManager().getLaunchIntentForPackage(marketPackage) != null)
        {
          response.setJump("4");
          response.setUrl(marketUrl);
          response.setMarket(marketString);
          response.setMarketPackage(marketPackage);
        }
      }
    }
  }
  
  /**
   * All state is set in startElement, so closing tags need no handling.
   */
  public final void endElement(String uri, String localName, String name) {}
  
  public final void characters(char[] ch, int start, int length) {}
}
