/*
 * Fans update, pause, resume and restart out from one group timer to its child FrameTimers, using
 * the inherited phase field, which the code sets to 1 while running and 0 while paused. The vector
 * resumeList runs parallel to children, index for index, and records which children this group
 * paused. Resume then wakes only those children, while restart wakes all of them.
 */
package unnamed;

import java.util.Vector;

/**
 * Group multiple FrameTimers - usefull e.g. when in scroller screen when you
 * have many animated sprites and you want to control them all by one Timer
 */
public final class AnimationGroup extends FrameTimer {
	private Vector children = new Vector();
	/**
	 * Holds one Boolean per child at the same index as in children, so add and remove must always
	 * change both vectors together.
	 */
	private Vector resumeList = new Vector();
	private FrameTimer ani;
	private int i;

	public final void add(FrameTimer animator) {
		if (!children.contains(animator)) {
			children.addElement(animator);
			resumeList.addElement(new Boolean(false));
		}
	}

	public final void remove(FrameTimer animator) {
		int pos = children.indexOf(animator);
		children.removeElementAt(pos);
		resumeList.removeElementAt(pos);
	}

	public final void update(long time) {
		// Children advance only while the group itself is running. A paused group leaves them
		// untouched.
		if (phase == 1) {
			for (i = 0; i < children.size(); i++) {
				ani = (FrameTimer) children.elementAt(i);
				ani.update(time);
			}
		}
	}

	public final void pause(long time) {
		if (phase == 1) {
			phase = 0;
			for (i = 0; i < children.size(); i++) {
				ani = (FrameTimer) children.elementAt(i);
				// Only children that are running get paused and flagged, so a child paused on its
				// own stays paused after the group resumes.
				if (ani.phase == 1) {
					ani.pause(time);
					resumeList.setElementAt(new Boolean(true), i);
				}
			}
		}
	}

	public final void resume(long time) {
		if (phase == 0) {
			phase = 1;
			for (i = 0; i < children.size(); i++) {
				if (((Boolean) resumeList.elementAt(i)).booleanValue()) {
					ani = (FrameTimer) children.elementAt(i);
					ani.resume(time);
					resumeList.setElementAt(new Boolean(false), i);
				}
			}
		}
	}

	/**
	 * Unlike resume, this resumes every child whatever its flag, then clears all the flags.
	 */
	public final void restart(long time) {
		if (phase == 0) {
			phase = 1;
			for (i = 0; i < children.size(); i++) {
				ani = (FrameTimer) children.elementAt(i);
				ani.resume(time);
				resumeList.setElementAt(new Boolean(false), i);
			}
		}
	}

}
