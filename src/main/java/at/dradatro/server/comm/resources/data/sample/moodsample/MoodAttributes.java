/*
 * stores the feeling as the text of a FeelingType and converts on each access: setFeeling(SO_SO)
 * keeps "so_so", getFeeling parses it back, and null clears it.
 */
package at.dradatro.server.comm.resources.data.sample.moodsample;

import at.dradatro.server.comm.resources.data.sample.base.SampleAttributes;

public class MoodAttributes extends SampleAttributes {

  private String feeling;

  public FeelingType getFeeling() {
    return feeling == null ? null : FeelingType.parse(feeling);
  }

  public void setFeeling(FeelingType feeling) {
    if (feeling == null) {
      this.feeling = null;
    } else {
      this.feeling = feeling.getFeeling();
    }
  }

  @Override
  public String toString() {
    return "MoodAttributes [feeling=" + feeling + "]";
  }
}
