/*
 * Records an Android lifecycle action for an activity or the application, and turns its lifecycle
 * callbacks into timing and sequence fields. enterAction builds the action, links it to a parent
 * only if that parent is not finalized, and registers it with ActionThreadLocal and Core.
 * Lifecycle callbacks arrive as child CustomSegments. leaveAction first runs processFormEvents,
 * which maps children whose names match an LcState to onCreate/onStart/onResume/onPostResume
 * values and fills any gaps with defaults, and only then delegates to super.leaveAction.
 * buildDtMessage turns those fields into a brace-wrapped, pipe-delimited string whose fields
 * depend on the lc event type and on premium mode.
 */
package com.elnetec.apm.uem.mobile.android;

import static com.elnetec.apm.uem.mobile.android.Global.DEBUG;
import static com.elnetec.apm.uem.mobile.android.util.Utility.zlogD;

import com.elnetec.apm.uem.mobile.android.data.LcDataConstants.LcState;
import com.elnetec.apm.uem.mobile.android.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map.Entry;
import java.util.Vector;

public final class LcAction extends UemAction {

  private static final String	LOGTAG = Global.LOG_PREFIX + LcAction.class.getSimpleName();
  
  // activity
  protected String		    activityName = "unknown";

  // application
  protected String		    applicationName = "unknown";

  /**
   * Times start at -1, meaning not reported, and processFormEvents treats any value at or below -1
   * as missing and replaces it with a default.
   */
  private long 			    onCreateTime = -1;
  private long 			    onStartTime = -1;
  private long 			    onResumeTime = -1;

  /**
   * Sequence numbers also start at -1, but the default check is "<= 1", so 0 and 1 are replaced as
   * well as -1.
   */
  private int  			    onCreateSequenceNumber = -1;
  private int				    onStartSequenceNumber = -1;
  private int 			    onResumeSequenceNumber = -1;
  private int 			    onPostResumeSequenceNumber = -1;

  protected LcAction(String name, long parentTagID) {
    super(name, parentTagID);
  }

  public static LcAction enterAction(String name) {
    return enterAction(name, null);
  }

  /**
   * A null or finalized parent leaves the parent tag id at 0, so the new action is created as a
   * root and is not attached to any parent.
   */
  public static LcAction enterAction(String name, UemAction parent) {
    long parentEventTagID = 0;
    if (parent != null && !parent.isFinalized()) {
      parentEventTagID = parent.getTagId();
    }
    LcAction aAction = new LcAction(name, parentEventTagID);
    // Linking is keyed on the tag id rather than on the parent reference, so a live parent whose
    // getTagId returns 0 is also left unlinked.
    if (parentEventTagID != 0) {
      aAction.parentAction = parent;
      parent.addChildEvent(aAction);
    }
    ActionThreadLocal.addAction(aAction);
    Core.addEvent(name, 1, null, parentEventTagID, aAction);
    return aAction;
  }

  /**
   * Wraps the raw parameter string in a CustomSegment tagged with this action's id, attaches it as
   * a child, and always returns 2 whatever the input.
   */
  public int addChildEvent(String semicolonDelimitedParams) {
    CustomSegment event = new CustomSegment(semicolonDelimitedParams, 120, getTagId());
    addChildEvent(event);
    return 2;
  }

  /**
   * Case 5 writes b as 0 and c as the elapsed running time since this action's start; cases 6 and
   * 26 write the absolute start as b and the current running time as c; any other type gets only
   * the common fields.
   */
  protected StringBuilder buildDtMessage() {
    StringBuilder dtBuilder = new StringBuilder("{o:a");
    dtBuilder.append("|vv:2");
    dtBuilder.append("|a:" + getName());

    switch (getLcEventType()) {
    case 5:
      dtBuilder.append("|b:0");
      dtBuilder.append("|q3:" + getApplicationName());
      dtBuilder.append("|s1:" + getLcSeqNum());
      dtBuilder.append("|c:" + (session.getRunningTime() - getStartTime()));
      break;

    case 6:
      dtBuilder.append("|b:" + getStartTime());
      dtBuilder.append("|q3:" + getActivityName());
      dtBuilder.append("|t1:" + getOnCreateTime());
      dtBuilder.append("|t2:" + getOnStartTime());
      dtBuilder.append("|s1:" + getOnCreateSequenceNumber());
      dtBuilder.append("|s2:" + getOnStartSequenceNumber());
      dtBuilder.append("|s3:" + getOnPostResumeSequenceNumber());
      dtBuilder.append("|c:" + session.getRunningTime());
      break;

    case 26:
      dtBuilder.append("|b:" + getStartTime());
      dtBuilder.append("|q3:" + getActivityName());
      dtBuilder.append("|t1:" + getOnStartTime());
      dtBuilder.append("|s1:" + getOnStartSequenceNumber());
      dtBuilder.append("|s2:" + getOnPostResumeSequenceNumber());
      dtBuilder.append("|c:" + session.getRunningTime());
      break;

    default:
      break;
    }

    dtBuilder.append("|e:" + getType());
    dtBuilder.append("|r:" + getLcEventType());

    // Premium output identifies the event by tag, parent tag and current thread id, while the
    // other format uses the event sequence number and wall-clock milliseconds.
    if (Core.isPremium()) {
      dtBuilder.append("|y:" + getTagId());
  	  dtBuilder.append("|z:" + getParentTagId());
      dtBuilder.append("|o:" + Thread.currentThread().getId());
    } else {
      dtBuilder.append("|d:" + eventSeqNum);
      dtBuilder.append("|t:" + System.currentTimeMillis());
    }
    
    dtBuilder.append("}");

    return dtBuilder;
  }

  protected StringBuilder buildRuxitMessage() {
    final StringBuilder ruxitBuilder = new StringBuilder();
    return ruxitBuilder;
  }

  protected Vector<CustomSegment> getChildEventVector() {
    return super.getChildEventVector();
  }

  /**
   * A finalized action returns -6 without reading its children; otherwise the child lifecycle data
   * is folded into the fields before the superclass completes the action.
   */
  public int leaveAction() {
    int status;
    if (isFinalized()) {
      status = -6; 
    } else { // continue to report this action event
      // before completing, set the properties from the child events
      processFormEvents();

      status = super.leaveAction();
    }
    return status;
  }

  protected void processFormEvents() {
    // The loop runs over a new Vector built from the children, so later changes to the action's
    // own child vector do not affect it.
    Vector<CustomSegment> childVector = new Vector<CustomSegment>(getChildEventVector());
    final ArrayList<LcState> lcStates 
      = new ArrayList<LcState>();
    final HashMap<LcState, CustomSegment> stateSegments 
      = new HashMap<LcState, CustomSegment>();

    lcStates.add(LcState.onActivityCreate);
    lcStates.add(LcState.onActivityStart);
    lcStates.add(LcState.onActivityResume);
    lcStates.add(LcState.onActivityPostResume);

    if (DEBUG) zlogD(LOGTAG, "Children of action " + getName());
    for (CustomSegment child : childVector) {
    // gather all of the LC activity form events
      if (DEBUG) zlogD(LOGTAG, "\t" + child.getName());
      LcState currState = null;
      try {
        // valueOf throws IllegalArgumentException for a name that is not an LcState constant; it
        // is caught, so currState stays null and the child is skipped.
        currState = LcState.valueOf(child.getName());
      } catch (IllegalArgumentException iae) {
        ; // not an LcState event
      }
      if (currState != null && lcStates.contains(currState)) {
        if (DEBUG)
          zlogD(LOGTAG,String.format("\t\tMap event %s", child.getName()));
        // put overwrites the earlier entry, so when several children share a state, the one latest
        // in vector order supplies the values.
        stateSegments.put(currState, child);
      }
    }
    // now process the LC activity form events into action
    // properties
    for (Entry<LcState, CustomSegment> entry : stateSegments.entrySet()) {
      long startTime = entry.getValue().getStartTime();
      int seqNum = entry.getValue().getLcSeqNum();
      switch (entry.getKey()) {
      case onActivityCreate:
        setOnCreateTime(startTime);
        setOnCreateSequenceNumber(seqNum);
        break;

      // For post-resume only the sequence number is kept; its start time is not stored.
      case onActivityPostResume:
        setOnPostResumeSequenceNumber(seqNum);
        break;

      case onActivityResume:
        setOnResumeTime(startTime);
        setOnResumeSequenceNumber(seqNum);
        break;

      case onActivityStart:
        setOnStartTime(startTime);
        setOnStartSequenceNumber(seqNum);
        break;

      default:
        break;
      }
    } // for all LC states

    // if on_start was not reported, take the value from on_resume.
    if (getOnStartTime() == -1 && getOnResumeTime() != -1) {
      setOnStartTime(getOnResumeTime());
      setOnStartSequenceNumber(getOnResumeSequenceNumber());
    }
    
    // set defaults for unreported beacon metric values
    if (getOnCreateTime() <= -1)
      setOnCreateTime(session.getRunningTime());
    // Missing times default to the current session running time, and missing sequence numbers
    // default to a value from Utility.getEventSeqNum.
    if (getOnCreateSequenceNumber() <= 1)
      setOnCreateSequenceNumber(Utility.getEventSeqNum());
    if (getOnStartTime() <= -1)
      setOnStartTime(session.getRunningTime());
    if (getOnStartSequenceNumber() <= 1)
      setOnStartSequenceNumber(Utility.getEventSeqNum());
    if (getOnResumeTime() <= -1)
      setOnResumeTime(session.getRunningTime());
    if (getOnResumeSequenceNumber() <= 1)
      setOnResumeSequenceNumber(Utility.getEventSeqNum());
    if (getOnPostResumeSequenceNumber() <= 1)
      setOnPostResumeSequenceNumber(Utility.getEventSeqNum());
  }

  /**
   * Returns -6 for a finalized action, otherwise 2 when Core says lifecycle data should be
   * collected and -1 when it should not.
   */
  @Override
  protected int getPreconditions() {
    // if action is finalized, don't continue to report this action event
    if (isFinalized()) {
      return -6;
    } 

    return Core.shouldCollectLcData() ? 2 : -1;
  }

  private long getOnCreateTime() {
    return onCreateTime;
  }

  protected void setOnCreateTime(long onCreateTime) {
    this.onCreateTime = onCreateTime;
  }

  private long getOnStartTime() {
    return onStartTime;
  }

  private void setOnStartTime(long onStartTime) {
    this.onStartTime = onStartTime;
  }

  private int getOnCreateSequenceNumber() {
    return onCreateSequenceNumber;
  }

  protected void setOnCreateSequenceNumber(int onCreateSequenceNumber) {
    this.onCreateSequenceNumber = onCreateSequenceNumber;
  }

  private int getOnStartSequenceNumber() {
    return onStartSequenceNumber;
  }

  private void setOnStartSequenceNumber(int onStartSequenceNumber) {
    this.onStartSequenceNumber = onStartSequenceNumber;
  }

  private int getOnPostResumeSequenceNumber() {
    return onPostResumeSequenceNumber;
  }
  
  private void setOnPostResumeSequenceNumber(int onPostResumeSequenceNumber) {
    this.onPostResumeSequenceNumber = onPostResumeSequenceNumber;
  }
  
  public void setActivityName(String name) {
    activityName = name;
  }

  private String getActivityName() {
    return activityName;
  }

  public void setApplicationName(String name) {
    applicationName = name;
  }

  private String getApplicationName() {
    return applicationName;
  }

  private long getOnResumeTime() {
    return onResumeTime;
  }

  protected void setOnResumeTime(long onResumeTime) {
    this.onResumeTime = onResumeTime;
  }

  private int getOnResumeSequenceNumber() {
    return onResumeSequenceNumber;
  }

  protected void setOnResumeSequenceNumber(int onResumeSequenceNumber) {
    this.onResumeSequenceNumber = onResumeSequenceNumber;
  }
  
  /**
   * Restarts the action only when more than 5000 ms have passed since its start, and also clears
   * the parent tag id. Example: start 1000 and running time 7000 give an elapsed 6000, so the
   * start becomes 7000 and true is returned; an elapsed time of exactly 5000 returns false.
   */
  public boolean updateStartTime() {
    boolean isStartTimeUpdated = false;
    long elapsedTime = session.getRunningTime() - this.getStartTime();
    if (elapsedTime > 5000 /*5 seconds in ms*/) {
      this.setStartTime(session.getRunningTime());
      this.setParentTagId(0);
      isStartTimeUpdated = true;
    }

    return isStartTimeUpdated;
  }
}
