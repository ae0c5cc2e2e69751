/*
 * Runnable that deletes each segment's temporary file for a download task, logs each delete
 * result, then empties the segment and finished lists.
 */
package unnamed;

import com.fenrovel.connection.http.download.DownloadTask;
import com.fenrovel.connection.http.download.SegmentTask;

import java.io.File;

public final class TempFileCleaner implements Runnable {

	final DownloadTask task;

	public TempFileCleaner(DownloadTask task) {
		this.task = task;
	}


	@Override
	public final void run() {

		// Any exception stops the loop and is swallowed, leaving both lists uncleared.
		try{
			
			for(int i=0;i<DownloadTask.getSegmentList(task).size();i++){
				File file=new File(((SegmentTask)DownloadTask.getSegmentList(task).get(i)).getTempPath());
				boolean result =  file.delete();
				DownloadTask.getLogger().debug("delete {} result:{}",file.getAbsolutePath(),result);
				
			}
			DownloadTask.getSegmentList(task).clear();
			DownloadTask.getFinishedSegments(task).clear();
		
		}catch(Exception ex){
			
		}

	}

}
