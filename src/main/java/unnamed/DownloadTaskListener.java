/*
 * Receives lifecycle events from a download's segment tasks and keeps the owning DownloadTask's
 * segment list, running set, finished list and lengths in step with them. Segments are registered
 * on create, tracked as running between start and stop, and collected on finish; once the task
 * reports it is finishing and confirmed, it is run and finished. Errors either reset the segments
 * for another attempt or pass the error to the task when retries run out, and cancel interrupts
 * every segment before destroying the task.
 */
package unnamed;

import com.fenrovel.connection.http.download.DownloadTask;
import com.fenrovel.connection.http.download.SegmentTask;
import com.fenrovel.connection.http.download.task.ITaskEventListener;
import com.fenrovel.connection.http.download.task.exception.TaskException;

public final class DownloadTaskListener implements ITaskEventListener {
	final DownloadTask task;
	public DownloadTaskListener(DownloadTask task) {
		this.task = task;
	}
	/**
	 * Synchronized so concurrent segment completions change the finished list and content length
	 * one at a time. With an unknown length and no sub-tasks, the segment's length becomes the
	 * task's length and the segment is dropped from both lists instead of counting as finished.
	 */
	private synchronized void onSegmentFinished(final SegmentTask segment){
		DownloadTask.getLogger().verbose("[DownloadTask.{}.{}] [finished]",task.getPath(),segment);
			DownloadTask.getFinishedSegments(task).add(segment);
		if(task.getContentLength()<=0&&!task.hasSubTask()){
			task.setContentLength(segment.getContentLength());
			DownloadTask.getFinishedSegments(task).remove(segment);
			DownloadTask.getSegmentList(task).remove(segment);
			DownloadTask.getLogger().debug("[DownloadTask.{}.{}] [set content length]", task.getPath(), segment);
		}else{
			// With sub-tasks, an unknown length is still taken from this segment, but the segment
			// stays in the finished list.
			if(task.getContentLength()<=0){
				task.setContentLength(segment.getContentLength());	
			}
			DownloadTask.getLogger().info("[{}] [finished]",segment);
			if(task.isFinishing()&&task.toConfirm()){
				DownloadTask.getLogger().info("[DownloadTask.{}] [finished]",task.getPath());
				task.run();
				task.finish();
			}
		}
	}
	@Override
	public final void onCreate(Object object) {
		SegmentTask segmentTask=(SegmentTask)object;
		// A cancelled task accepts no new segments, and a segment already in the list is only
		// logged.
		if(task.getStatus()!=TaskEventType.cancel){
			if(!DownloadTask.getSegmentList(task).contains(segmentTask)){
				DownloadTask.getSegmentList(task).add(segmentTask);
				// Index is the position at insertion, e.g. the third segment added gets index 2.
				segmentTask.setIndex(DownloadTask.getSegmentList(task).size()-1);
			}
			else{
				DownloadTask.getLogger().info("[segments has contains][{}]", segmentTask.getTempPath());
			}
		}
	}
	
	@Override
	public final void onException(Object object,TaskException e) {
		SegmentTask segment=(SegmentTask)object;
		DownloadTask.getLogger().error("DownloadTask Excepiton:"+e.getError().getOption()+","+ segment.getName(),e);
		switch(e.getError().getOption()){
			case retry:
				// When the decremented count reaches zero or below, the error goes to the task;
				// otherwise a length of exactly 0 becomes -1, the segment list is cleared and
				// resetExistSegmentChecked is called.
				if(DownloadTask.decrementRetryCount(task)<=0){
					task.exception(e);
				}
				else{
					DownloadTask.getContentLengthRef(task).compareAndSet(0, -1);
					DownloadTask.getSegmentList(task).clear();
					DownloadTask.resetExistSegmentChecked(task);
				}
			break;
			// The segment is removed before the error is reported; options other than retry and
			// cancel do nothing.
			case cancel:
				DownloadTask.removeSegment(task, (SegmentTask) segment);
				task.exception(e);
			break;
		}
	}

	@Override
	public final void onStart(Object object) {
		SegmentTask segmentTask=(SegmentTask)object;
		DownloadTask.getLogger().debug("[{}] [started]",segmentTask.getName());
		task.addRunningTask(segmentTask);
		task.start();
	}
	@Override
	public final void onStop(Object object) {
		SegmentTask segmentTask=(SegmentTask)object;
		task.removeRunningTask(segmentTask);
	}
	@Override
	public final void onFinish(Object object) {
		onSegmentFinished((SegmentTask) object);
		
	}
	@Override
	public final void onDestroy(Object object) {
		SegmentTask segment=(SegmentTask)object;
		DownloadTask.getLogger().debug("{} onDestory",segment.getName());
		DownloadTask.removeSegment(task, (SegmentTask) segment);
		
	}
	@Override
	public final void onCancel(Object object) {
		// Size is read on every pass, so the loop follows the list as it currently stands.
		for(int i=0;i<DownloadTask.getSegmentList(task).size();i++){
			((SegmentTask)DownloadTask.getSegmentList(task).get(i)).interrupt();
		}
		task.destroy();

	}
	@Override
	public final void onRun(Object object) {
		// Recomputes the total from scratch, e.g. segments at 100 and 250 give 350, then runs the
		// task.
		DownloadTask.setFinishedLength(task,0);
		long finished=0;
		for(int i=0;i<DownloadTask.getSegmentList(task).size();i++){
			finished+=((SegmentTask)DownloadTask.getSegmentList(task).get(i)).getFinished();
		}
		DownloadTask.setFinishedLength(task,finished);
		task.run();
	}

}
