package databinding;

import com.nordetor.dmgzyy.R;

/** Resource ids, by the names the bindings of this package read them. */
public final class ResourceIds {
    public static final class LayoutRes {
        public static final int gridLayout = R.layout.listen_settings;
    }

    public static final class AppResourceIds {
        public static final int toolbarId = R.id.toolbar;
        public static final int leftPanelId = R.id.leftPanel;
        public static final int rightPanelId = R.id.rightPanel;
        public static final int topRowId = R.id.topRow;
        public static final int middleRowId = R.id.middleRow;
        public static final int bottomRowId = R.id.bottomRow;
        public static final int imageOneId = R.id.imageOne;
        public static final int imageTwoId = R.id.imageTwo;
        public static final int imageThreeId = R.id.imageThree;
        public static final int imageFourId = R.id.imageFour;
        public static final int imageFiveId = R.id.imageFive;
        public static final int imageSixId = R.id.imageSix;
        public static final int imageSevenId = R.id.imageSeven;
        public static final int imageEightId = R.id.imageEight;
        public static final int imageNineId = R.id.imageNine;
        public static final int imageTenId = R.id.imageTen;
        public static final int cellOneId = R.id.cellOne;
        public static final int cellTwoId = R.id.cellTwo;
        public static final int cellThreeId = R.id.cellThree;
        public static final int cellFourId = R.id.cellFour;
        public static final int cellFiveId = R.id.cellFive;
        public static final int imageElevenId = R.id.imageEleven;
        public static final int imageTwelveId = R.id.imageTwelve;
        public static final int cellSixId = R.id.cellSix;
        public static final int cellSevenId = R.id.cellSeven;
    }
}
