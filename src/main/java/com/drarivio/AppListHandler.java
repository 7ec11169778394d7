/*
 * Builds two lists of AppItem from an XML reply using SAX callbacks, and stores server settings
 * found on the container elements along the way. Items inside an llist element go to appList and
 * items inside a blist element go to blockList. App entries whose package is already installed are
 * dropped. A child m element can point the open item at a market URL, but only when an installed
 * activity can open that URL. endElement commits the open item, and ReportRecords are written to
 * ReportCache stamped with Config.curTime. currentListTag, currentApp and currentBlock carry state
 * between callbacks, so elements must arrive as container, item, then the item's children.
 */
package com.drarivio;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

final class AppListHandler extends DefaultHandler
{
  /**
   * Holds the llist items that passed the installed check. It is null until startDocument runs and
   * is replaced on every parse, so getAppList returns null if called before any parse.
   */
  private List appList = null;
  /**
   * The llist item between its start and end tags. It is set to null when its package is already
   * installed, so later m children and the end tag skip that item.
   */
  private AppItem currentApp = null;
  
  /**
   * Holds the blist items. It follows the same lifecycle as appList and is filled only by
   * endElement.
   */
  private List blockList = null;
  /**
   * The blist item currently open. m and ps children attach to it, and it is nulled when its
   * package is installed or when its end tag arrives.
   */
  private AppItem currentBlock = null;
  
  private Context context = null;
  
  /**
   * Records the last container opened: "llist", "blist" or "cnf". End tags never clear it, so a v
   * or a element that appears after a container closes is still handled under the last one opened.
   */
  private String currentListTag = "";
  
  public AppListHandler(Context ctx)
  {
    context = ctx;
  }
  
  public final List getAppList()
  {
    return appList;
  }
  
  public final List getBlockList()
  {
    return blockList;
  }
  
  /**
   * Fresh lists on each parse let one handler be reused. The open items and currentListTag are not
   * reset here.
   */
  public final void startDocument()
  {
    appList = new ArrayList();
    blockList = new ArrayList();
  }
  
  public final void endDocument() {}
  
  public final void startElement(String uri, String localName, String name, Attributes attributes)
  {
    int i = 0;
    int countIndex;
    // Attribute names are matched case-insensitively, and names that are not listed are ignored.
    // Most values are persisted through Config.putString under fixed keys. flag, cachetime and
    // curtime instead go into static Config fields, so they only last as long as the process.
    if (name.equalsIgnoreCase("ret"))
    {
      countIndex = 0;
      while (countIndex < attributes.getLength())
      {
        if (attributes.getQName(countIndex).equalsIgnoreCase("tj")) {
          Config.putString(context, "tj_url", 
            attributes.getValue(attributes.getQName(countIndex)));
        } else if (attributes.getQName(countIndex).equalsIgnoreCase("ch")) {
          Config.putString(context, "tj_channel", 
            attributes.getValue(attributes.getQName(countIndex)));
        } else if (attributes.getQName(countIndex).equalsIgnoreCase("tmk")) {
          Config.putString(context, "target_mp", 
            attributes.getValue(attributes.getQName(countIndex)));
        } else if (attributes.getQName(countIndex).equalsIgnoreCase("cmk")) {
          Config.putString(context, "channel_mp", 
            attributes.getValue(attributes.getQName(countIndex)));
        } else if (attributes.getQName(countIndex).equalsIgnoreCase("tp")) {
          Config.putString(context, "target_proto", 
            attributes.getValue(attributes.getQName(countIndex)));
        } else if (attributes.getQName(countIndex).equalsIgnoreCase("cp")) {
          Config.putString(context, "channel_proto", 
            attributes.getValue(attributes.getQName(countIndex)));
        } else if (attributes.getQName(countIndex).equalsIgnoreCase("skey")) {
          Config.putString(context, "skey", 
            attributes.getValue(attributes.getQName(countIndex)));
        } else if (attributes.getQName(countIndex).equalsIgnoreCase("did")) {
          Config.putString(context, "did", 
            attributes.getValue(attributes.getQName(countIndex)));
        } else if (attributes.getQName(countIndex).equalsIgnoreCase("flag")) {
          Config.flag = attributes.getValue(attributes.getQName(countIndex));
        } else if (attributes.getQName(countIndex).equalsIgnoreCase("cachetime")) {
          Config.cacheTime = attributes.getValue(attributes.getQName(countIndex));
        } else if (attributes.getQName(countIndex).equalsIgnoreCase("curtime")) {
          // ReportRecords are stamped with this field, so curtime must appear on ret before the
          // item elements for those records to carry this reply's time.
          Config.curTime = attributes.getValue(attributes.getQName(countIndex));
        } else if (attributes.getQName(countIndex).equalsIgnoreCase("unreadtype"))
        {
          String unreadTypeString = attributes.getValue(attributes.getQName(countIndex));
          // The value is read as a base-2 string. For example, "10" parses to 2, so the first bit
          // is false and the second is true, while "11" parses to 3 and sets both. Digits other
          // than 0 and 1 throw NumberFormatException out of startElement.
          int unreadType = Integer.parseInt(unreadTypeString, 2);
          if ((unreadType & 0x1) > 0L) {
            Config.unreadFirstBit = true;
          } else {
            Config.unreadFirstBit = false;
          }
          if ((unreadType & 0x2) > 0L) {
            Config.unreadSecondBit = true;
          } else {
            Config.unreadSecondBit = false;
          }
        }
        countIndex++;
      }
    }
    else if (name.equalsIgnoreCase("llist"))
    {
      // llist supplies only a title and tips to static Config fields. Its v and a children are
      // handled further down.
      currentListTag = "llist";
      countIndex = 0;
      while (countIndex < attributes.getLength())
      {
        if (attributes.getQName(countIndex).equalsIgnoreCase("title")) {
          Config.listTitle = attributes.getValue(attributes.getQName(countIndex));
        } else if (attributes.getQName(countIndex).equalsIgnoreCase("tips")) {
          Config.listTips = attributes.getValue(attributes.getQName(countIndex));
        }
        countIndex++;
      }
    }
    else if (name.equalsIgnoreCase("blist"))
    {
      currentListTag = "blist";
      countIndex = 0;
      while (countIndex < attributes.getLength())
      {
        if (attributes.getQName(countIndex).equalsIgnoreCase("ah")) {
          Config.putString(context, "blist_ah", 
            attributes.getValue(attributes.getQName(countIndex)));
        } else if (attributes.getQName(countIndex).equalsIgnoreCase("bh")) {
          Config.putString(context, "blist_bh", 
            attributes.getValue(attributes.getQName(countIndex)));
        } else if (attributes.getQName(countIndex).equalsIgnoreCase("idlist")) {
          Config.putString(context, "blist_idlist", 
            attributes.getValue(attributes.getQName(countIndex)));
        }
        countIndex++;
      }
    }
    else if (name.equalsIgnoreCase("cnf"))
    {
      // Every attribute with a non-empty name and a non-null value is stored under its own name.
      // This means cnf can write any Config key, including keys that ret also writes, and
      // whichever element comes later wins.
      currentListTag = "cnf";
      countIndex = 0;
      while (countIndex < attributes.getLength())
      {
        String key = attributes.getQName(countIndex);
        String value = attributes.getValue(attributes.getQName(countIndex));
        if ((key != null) && (value != null) && (!key.equals("")))
          Config.putString(context, key, value);
        countIndex++;
      }
    }
    else if (name.equalsIgnoreCase("v"))
    {
      // A "view" item. Under llist it reads pic and gets a local picFile. Under blist the pic
      // attribute is not read and there is no installed check. Under any other container the
      // element is ignored.
      if (currentListTag.equals("llist"))
      {
        currentApp = new AppItem();
        currentApp.setType("view");
        countIndex = 0;
        while (countIndex < attributes.getLength())
        {
          if (attributes.getQName(countIndex).equalsIgnoreCase("id")) {
            currentApp.setId(attributes.getValue(attributes.getQName(countIndex)));
          } else if (attributes.getQName(countIndex).equalsIgnoreCase("name")) {
            currentApp.setName(attributes.getValue(attributes.getQName(countIndex)));
          } else if (attributes.getQName(countIndex).equalsIgnoreCase("jump")) {
            currentApp.setJump(attributes.getValue(attributes.getQName(countIndex)));
          } else if (attributes.getQName(countIndex).equalsIgnoreCase("pic")) {
            currentApp.setIconUrl(attributes.getValue(attributes.getQName(countIndex)));
          } else if (attributes.getQName(countIndex).equalsIgnoreCase("url")) {
            currentApp.setUrl(attributes.getValue(attributes.getQName(countIndex)));
          } else if (attributes.getQName(countIndex).equalsIgnoreCase("vs")) {
            currentApp.setVersion(attributes.getValue(attributes.getQName(countIndex)));
          }
          countIndex++;
        }
        // The picture file name is derived after the loop so that the icon URL is already known
        // whatever the attribute order.
        currentApp.setPicFile(Config.toFileName(currentApp.getIconUrl()));
      }
      else if (currentListTag.equals("blist"))
      {
        currentBlock = new AppItem();
        currentBlock.setType("view");
        countIndex = 0;
        while (countIndex < attributes.getLength())
        {
          if (attributes.getQName(countIndex).equalsIgnoreCase("id")) {
            currentBlock.setId(attributes.getValue(attributes.getQName(countIndex)));
          } else if (attributes.getQName(countIndex).equalsIgnoreCase("name")) {
            currentBlock.setName(attributes.getValue(attributes.getQName(countIndex)));
          } else if (attributes.getQName(countIndex).equalsIgnoreCase("jump")) {
            currentBlock.setJump(attributes.getValue(attributes.getQName(countIndex)));
          } else if (attributes.getQName(countIndex).equalsIgnoreCase("url")) {
            currentBlock.setUrl(attributes.getValue(attributes.getQName(countIndex)));
          } else if (attributes.getQName(countIndex).equalsIgnoreCase("vs")) {
            currentBlock.setVersion(attributes.getValue(attributes.getQName(countIndex)));
          }
          countIndex++;
        }
      }
    }
    else if (name.equalsIgnoreCase("a"))
    {
      // An "app" item, which also carries a package name. That package decides whether the item is
      // kept.
      if (currentListTag.equals("llist"))
      {
        currentApp = new AppItem();
        currentApp.setType("app");
        countIndex = 0;
        while (countIndex < attributes.getLength())
        {
          if (attributes.getQName(countIndex).equalsIgnoreCase("id")) {
            currentApp.setId(attributes.getValue(attributes.getQName(countIndex)));
          } else if (attributes.getQName(countIndex).equalsIgnoreCase("name")) {
            currentApp.setName(attributes.getValue(attributes.getQName(countIndex)));
          } else if (attributes.getQName(countIndex).equalsIgnoreCase("jump")) {
            currentApp.setJump(attributes.getValue(attributes.getQName(countIndex)));
          } else if (attributes.getQName(countIndex).equalsIgnoreCase("package")) {
            currentApp.setPackageName(attributes.getValue(attributes.getQName(countIndex)));
          } else if (attributes.getQName(countIndex).equalsIgnoreCase("pic")) {
            currentApp.setIconUrl(attributes.getValue(attributes.getQName(countIndex)));
          } else if (attributes.getQName(countIndex).equalsIgnoreCase("url")) {
            currentApp.setUrl(attributes.getValue(attributes.getQName(countIndex)));
          } else if (attributes.getQName(countIndex).equalsIgnoreCase("vs")) {
            currentApp.setVersion(attributes.getValue(attributes.getQName(countIndex)));
          }
          countIndex++;
        }
        // If the package is already installed, the item is dropped by nulling currentApp. Its end
        // tag then adds nothing and writes no ReportRecord, and any m children are skipped.
        if (Config.isInstalled(context, currentApp.getPackageName())) {
          currentApp = null;
        } else {
          currentApp.setPicFile(Config.toFileName(currentApp.getIconUrl()));
        }
      }
      else if (currentListTag.equals("blist"))
      {
        // Block app items get no picFile here. Their images come from ps children instead.
        currentBlock = new AppItem();
        currentBlock.setType("app");
        countIndex = 0;
        while (countIndex < attributes.getLength())
        {
          if (attributes.getQName(countIndex).equalsIgnoreCase("id")) {
            currentBlock.setId(attributes.getValue(attributes.getQName(countIndex)));
          } else if (attributes.getQName(countIndex).equalsIgnoreCase("name")) {
            currentBlock.setName(attributes.getValue(attributes.getQName(countIndex)));
          } else if (attributes.getQName(countIndex).equalsIgnoreCase("jump")) {
            currentBlock.setJump(attributes.getValue(attributes.getQName(countIndex)));
          } else if (attributes.getQName(countIndex).equalsIgnoreCase("package")) {
            currentBlock.setPackageName(attributes.getValue(attributes.getQName(countIndex)));
          } else if (attributes.getQName(countIndex).equalsIgnoreCase("url")) {
            currentBlock.setUrl(attributes.getValue(attributes.getQName(countIndex)));
          } else if (attributes.getQName(countIndex).equalsIgnoreCase("vs")) {
            currentBlock.setVersion(attributes.getValue(attributes.getQName(countIndex)));
          }
          countIndex++;
        }
        // Installed block apps are dropped the same way, so ps and m children that follow are
        // ignored for them.
        if (Config.isInstalled(context, currentBlock.getPackageName())) {
          currentBlock = null;
        }
      }
    }
    else if (name.equalsIgnoreCase("m"))
    {
      // Market child. An open currentApp takes priority, and currentBlock is considered only when
      // no app is open. An item whose jump is already "4" is left unchanged.
      if (currentApp != null)
      {
        if (!currentApp.getJump().equals("4"))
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
          // The market URL is used only if some installed activity resolves an ACTION_VIEW intent
          // for it. With no p attribute, any handler is enough and extra becomes "list". With p,
          // that package must also have a launch intent, and extra takes the market attribute. In
          // every other case the item keeps its own jump and url.
          Intent intent = new Intent(Intent.ACTION_VIEW);
          intent.setData(Uri.parse(marketUrl));
          if (context.getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
            if (marketPackage.equals(""))
            {
              currentApp.setJump("4");
              currentApp.setUrl(marketUrl);
              currentApp.setExtra("list");
            }
            else if (context.getPackageManager().getLaunchIntentForPackage(marketPackage) != null)
            {
              currentApp.setJump("4");
              currentApp.setUrl(marketUrl);
              currentApp.setExtra(marketString);
              currentApp.setMarketPackage(marketPackage);
            }
          }
        }
      }
      else if ((currentBlock != null) && 
        (!currentBlock.getJump().equals("4")))
      {
        // Blocks follow the same market rule as apps, except that the result is written to
        // currentBlock.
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
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(marketUrl));
        if (context.getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
          if (marketPackage.equals(""))
          {
            currentBlock.setJump("4");
            currentBlock.setUrl(marketUrl);
            currentBlock.setExtra("list");
          }
          else if (context.getPackageManager().getLaunchIntentForPackage(marketPackage) != null)
          {
            currentBlock.setJump("4");
            currentBlock.setUrl(marketUrl);
            currentBlock.setExtra(marketString);
            currentBlock.setMarketPackage(marketPackage);
          }
        }
      }
    }
    else if ((name.equalsIgnoreCase("ps")) && 
      (currentBlock != null))
    {
      // Each ps records one picture under its size string, which is "" when the attribute is
      // absent. A ps with no open block, or one whose block was dropped as installed, is ignored.
      PicItem pitem = new PicItem();
      String size = "";
      String pic = "";
      i = 0;
      while (i < attributes.getLength())
      {
        if (attributes.getQName(i).equalsIgnoreCase("size"))
          size = attributes.getValue(attributes.getQName(i));
        else if (attributes.getQName(i).equalsIgnoreCase("pic"))
          pic = attributes.getValue(attributes.getQName(i));
        i++;
      }
      // The derived file name is used both on the PicItem and as the ReportCache key, so picture
      // records are keyed by file name rather than by item id.
      String picfn = Config.toFileName(pic);
      pitem.setPicUrl(pic);
      pitem.setPicFile(picfn);
      ReportRecord pr = new ReportRecord();
      pr.setPicFile(picfn);
      pr.setTime(Config.curTime);
      ReportCache.put(picfn, pr);
      currentBlock.addPic(size, pitem);
    }
  }
  
  public final void endElement(String uri, String localName, String name)
  {
    // Closing a v or a commits the open item. currentApp is checked first, so currentBlock is only
    // committed when no app is open.
    if ((name.equalsIgnoreCase("v")) || (name.equalsIgnoreCase("a")))
    {
      if (currentApp != null)
      {
        if (currentListTag.equals("llist")) {
          appList.add(currentApp);
        }
        // Every committed app gets a record keyed by its id, holding its version, picture file and
        // the current Config.curTime. Blocks get no record here; their records come only from
        // their ps children.
        ReportRecord rr = new ReportRecord();
        rr.setId(currentApp.getId());
        rr.setTime(Config.curTime);
        rr.setVersion(currentApp.getVersion());
        rr.setPicFile(currentApp.getPicFile());
        ReportCache.put(currentApp.getId(), rr);
        // Clearing the item means a later m or ps cannot attach to an item that is already closed.
        currentApp = null;
      }
      else if (currentBlock != null)
      {
        if (currentListTag.equals("blist")) {
          blockList.add(currentBlock);
        }
        currentBlock = null;
      }
    }
  }
  
  /**
   * Text content is discarded. Everything the handler uses comes from attributes.
   */
  public final void characters(char[] ch, int start, int length) {}
}
