/*
 * Reads a downloaded wallpaper description file, stores the parsed record in the document store
 * and turns it into a list of follow-up file downloads. parse calls saveWallpaperSourceData with
 * the description's path and hash. It then queues either the wallpaper's zip file or every
 * resource's image and thumbnail, skipping entries with no path.
 */
package com.fenrovel.connection.http.download;

import com.fenrovel.common.data.simple.DataHelper;
import com.fenrovel.common.data.simple.config.DownloadTaskData;
import com.fenrovel.common.data.simple.config.FileData;
import com.fenrovel.common.data.simple.local.WallpaperResourceData;
import com.fenrovel.common.data.simple.local.WallpaperSourceData;
import com.fenrovel.common.utils.Cross;
import com.fenrovel.common.utils.exception.FenrovelException;
import com.fenrovel.common.utils.exception.FenrovelException.EXCEPTION_TYPE;
import com.fenrovel.common.utils.file.FileUtils;
import com.fenrovel.common.utils.string.StringUtils;
import com.fenrovel.xml.document.DocumentProvider;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WallpaperToFileDatasParser
  implements Cross
{
  private static void addFileTask(FileData task, List tasks)
  {
    // Null entries and entries with an empty path are dropped, so the list can hold fewer than two
    // tasks per resource.
    if ((task != null) && (!StringUtils.isEmpty(task.getPath()))) {
      DownloadTaskData o = new DownloadTaskData();
      o.setFileData(task);
      tasks.add(o);
    }
  }

  /**
   * Returns null when taskData, its file data or the parsed wallpaper is missing; otherwise
   * returns a list, possibly empty. When a zip path is set, only the zip is queued; otherwise each
   * resource's image and thumbnail are queued. Any failure is rethrown as an error-type
   * FenrovelException carrying only the message.
   */
  public static List parse(DownloadTaskData taskData)
    throws FenrovelException
  {
    List o = null;
    try
    {
      if (taskData != null) {
        FileData data = taskData.getFileData();
        if (data != null) {
          WallpaperSourceData wallpaper = saveWallpaperSourceData(data.getPath(), data.getHash());
          if (wallpaper != null) {
            o = new ArrayList();
            // A non-empty zip path replaces the separate resources; with no zip, two resources
            // that each have both files give four tasks.
            if (!StringUtils.isEmpty(wallpaper.getZip_file().getPath())) {
              addFileTask(wallpaper.getZip_file(), o);
            } else {
              List resources = wallpaper.getResourceList();
              if (resources != null) {
                Iterator item = resources.iterator();
                while (item.hasNext()) {
                  WallpaperResourceData resource = (WallpaperResourceData)item.next();
                  addFileTask(resource.getImage(), o);
                  addFileTask(resource.getThumbnail(), o);
                }
              }
            }
          }
        }
      }
    } catch (Exception e) {
      // This also wraps the IOException from reading the file and any cast or parse failure raised
      // inside saveWallpaperSourceData.
      throw new FenrovelException(FenrovelException.EXCEPTION_TYPE.error, e.getMessage());
    }

    return o;
  }

  public static WallpaperSourceData saveWallpaperSourceData(String path, String hash)
    throws IOException
  {
    // When readBytesFile returns null, the method returns null without touching the document
    // store.
    byte[] data = FileUtils.readBytesFile(FileUtils.getLocalPath(path));
    if (data != null) {
      // Bytes are decoded with the platform default charset before XML parsing; the result is
      // cast, so a different root type throws ClassCastException.
      WallpaperSourceData wallpaper = (WallpaperSourceData)DataHelper.getHelper().parserXML(new String(data));
      if (wallpaper != null) {
        wallpaper.setHash(hash);
        // The latest parse always replaces the wallpaper_item entry for this id.
        DocumentProvider.getProvider().putDocumentData("wallpaper_item", wallpaper.getId(), wallpaper);

        WallpaperSourceData old = (WallpaperSourceData)DocumentProvider.getProvider().getDocumentData("wallpaper_saved_resources", wallpaper.getId());
        // The saved-resources entry is written when none exists or when the existing entry's item
        // data has a non-null id; an existing entry whose item-data id is null is kept.
        if ((old == null) || (old.getItemData().getId() != null))
        {
          DocumentProvider.getProvider().putDocumentData("wallpaper_saved_resources", wallpaper.getId(), wallpaper);
        }
        return wallpaper;
      }
    }
    return null;
  }
}
