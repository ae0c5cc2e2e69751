/*
 * Callbacks for the stages of playing an animation, plus an error report with a code.
 */
package unnamed;

public interface AnimationCallback {
  void animationPlayOnce();
  void animationPlayComplete();
  void animationPlayResume();
  void animationPlayStep();
  void animationPlayError(int errorCode);
}
