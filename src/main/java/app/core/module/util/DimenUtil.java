package app.core.module.util;

/** util.DensityUtil2 under the name the drag-fill page uses. */
public class DimenUtil extends com.nordetor.dmgzyy.util.DensityUtil2 {
}
