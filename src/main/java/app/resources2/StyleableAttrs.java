/*
 * Holds two kinds of shared data: 219 int fields whose values are small non-negative positions,
 * and 42 int arrays of larger ids. The class never ties a position field to an array, so the
 * calling code decides which array a position is applied to, and the same position value appears
 * under many names. A position only reads an entry when it is less than the length of the array it
 * is used with; the arrays range from 0 to 125 entries. Every field and array is public, static
 * and non-final, so any code can change both the positions and the array contents.
 */
package app.resources2;

public abstract class StyleableAttrs
{
	// Attribute indices within the styleable arrays below
	public static int attr1 = 1;
	public static int attr2 = 2;
	/**
	 * 123 is the second-largest position. Only styleable15, with 125 entries, is long enough for
	 * it, and the same holds for every position from 30 upward.
	 */
	public static int attr3 = 123;
	public static int attr4 = 4;
	public static int attr5 = 115;
	public static int attr6 = 13;
	public static int attr7 = 22;
	public static int attr8 = 3;
	public static int attr9 = 12;
	/**
	 * Zero is valid for every array except the empty styleable4, where even position 0 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static int attr10 = 0;
	public static int attr11 = 28;
	public static int attr12 = 20;
	public static int attr13 = 119;
	/**
	 * Same value as attr8. Fields sharing a value are not interchangeable unless they are used
	 * with the same array, since each names a position in whichever array its caller supplies.
	 */
	public static int attr14 = 3;
	public static int attr15 = 7;
	public static int attr16 = 0;
	public static int attr17 = 0;
	public static int attr18 = 4;
	public static int attr19 = 0;
	public static int attr20 = 6;
	public static int attr21 = 1;
	public static int attr22 = 9;
	public static int attr23 = 19;
	public static int attr24 = 0;
	public static int attr25 = 118;
	public static int attr26 = 6;
	public static int attr27 = 16;
	public static int attr28 = 13;
	public static int attr29 = 5;
	public static int attr30 = 5;
	public static int attr31 = 13;
	public static int attr32 = 3;
	public static int attr33 = 3;
	public static int attr34 = 7;
	public static int attr35 = 4;
	public static int attr36 = 16;
	public static int attr37 = 9;
	public static int attr38 = 15;
	public static int attr39 = 7;
	public static int attr40 = 6;
	public static int attr41 = 12;
	public static int attr42 = 8;
	public static int attr43 = 10;
	public static int attr44 = 0;
	public static int attr45 = 3;
	public static int attr46 = 4;
	public static int attr47 = 3;
	public static int attr48 = 12;
	public static int attr49 = 3;
	public static int attr50 = 4;
	public static int attr51 = 21;
	public static int attr52 = 5;
	public static int attr53 = 23;
	public static int attr54 = 14;
	public static int attr55 = 120;
	public static int attr56 = 1;
	public static int attr57 = 3;
	/**
	 * 29 fits only arrays of at least 30 entries, which here means styleable39 and styleable15.
	 * With styleable1's 29 entries it would be one past the end.
	 */
	public static int attr58 = 29;
	public static int attr59 = 28;
	public static int attr60 = 2;
	public static int attr61 = 4;
	public static int attr62 = 2;
	public static int attr63 = 9;
	public static int attr64 = 1;
	public static int attr65 = 8;
	public static int attr66 = 1;
	public static int attr67 = 8;
	public static int attr68 = 4;
	public static int attr69 = 4;
	public static int attr70 = 10;
	public static int attr71 = 2;
	public static int attr72 = 8;
	public static int attr73 = 9;
	public static int attr74 = 9;
	public static int attr75 = 5;
	public static int attr76 = 13;
	public static int attr77 = 5;
	public static int attr78 = 2;
	public static int attr79 = 11;
	public static int attr80 = 2;
	public static int attr81 = 1;
	public static int attr82 = 0;
	public static int attr83 = 14;
	public static int attr84 = 0;
	public static int attr85 = 121;
	public static int attr86 = 11;
	public static int attr87 = 1;
	public static int attr88 = 1;
	public static int attr89 = 2;
	public static int attr90 = 19;
	public static int attr91 = 122;
	public static int attr92 = 3;
	public static int attr93 = 2;
	public static int attr94 = 3;
	public static int attr95 = 3;
	public static int attr96 = 0;
	public static int attr97 = 1;
	public static int attr98 = 6;
	public static int attr99 = 17;
	public static int attr100 = 0;
	public static int attr101 = 0;
	public static int attr102 = 2;
	public static int attr103 = 4;
	public static int attr104 = 3;
	public static int attr105 = 2;
	public static int attr106 = 27;
	public static int attr107 = 5;
	public static int attr108 = 8;
	public static int attr109 = 10;
	public static int attr110 = 117;
	public static int attr111 = 0;
	public static int attr112 = 2;
	public static int attr113 = 18;
	public static int attr114 = 5;
	public static int attr115 = 1;
	public static int attr116 = 1;
	public static int attr117 = 1;
	public static int attr118 = 7;
	public static int attr119 = 13;
	public static int attr120 = 12;
	public static int attr121 = 16;
	public static int attr122 = 0;
	public static int attr123 = 12;
	/**
	 * 124 is the largest position and equals the last index of styleable15, which holds 125
	 * entries; a larger index would need that array to grow first.
	 */
	public static int attr124 = 124;
	public static int attr125 = 26;
	public static int attr126 = 0;
	public static int attr127 = 27;
	public static int attr128 = 20;
	public static int attr129 = 9;
	public static int attr130 = 10;
	public static int attr131 = 1;
	public static int attr132 = 18;
	public static int attr133 = 5;
	public static int attr134 = 1;
	public static int attr135 = 6;
	public static int attr136 = 5;
	public static int attr137 = 7;
	public static int attr138 = 3;
	public static int attr139 = 26;
	public static int attr140 = 4;
	public static int attr141 = 0;
	public static int attr142 = 0;
	public static int attr143 = 6;
	public static int attr144 = 0;
	public static int attr145 = 4;
	public static int attr146 = 3;
	/**
	 * 84 sits far from its neighbours and, like every value above 29, lands inside styleable15
	 * only.
	 */
	public static int attr147 = 84;
	public static int attr148 = 11;
	public static int attr149 = 5;
	public static int attr150 = 0;
	public static int attr151 = 10;
	public static int attr152 = 13;
	public static int attr153 = 1;
	public static int attr154 = 15;
	public static int attr155 = 0;
	public static int attr156 = 1;
	public static int attr157 = 1;
	public static int attr158 = 14;
	public static int attr159 = 12;
	public static int attr160 = 7;
	public static int attr161 = 13;
	public static int attr162 = 8;
	public static int attr163 = 1;
	public static int attr164 = 2;
	public static int attr165 = 5;
	public static int attr166 = 8;
	public static int attr167 = 6;
	public static int attr168 = 7;
	public static int attr169 = 3;
	public static int attr170 = 5;
	public static int attr171 = 11;
	public static int attr172 = 0;
	public static int attr173 = 0;
	public static int attr174 = 2;
	public static int attr175 = 15;
	public static int attr176 = 17;
	public static int attr177 = 14;
	public static int attr178 = 1;
	public static int attr179 = 10;
	public static int attr180 = 0;
	public static int attr181 = 6;
	public static int attr182 = 2;
	public static int attr183 = 21;
	public static int attr184 = 1;
	public static int attr185 = 2;
	public static int attr186 = 14;
	public static int attr187 = 18;
	public static int attr188 = 2;
	public static int attr189 = 4;
	public static int attr190 = 114;
	public static int attr191 = 2;
	public static int attr192 = 20;
	public static int attr193 = 15;
	public static int attr194 = 15;
	public static int attr195 = 12;
	public static int attr196 = 4;
	public static int attr197 = 7;
	public static int attr198 = 7;
	public static int attr199 = 11;
	public static int attr200 = 2;
	public static int attr201 = 0;
	public static int attr202 = 24;
	public static int attr203 = 1;
	public static int attr204 = 3;
	public static int attr205 = 3;
	public static int attr206 = 22;
	public static int attr207 = 14;
	public static int attr208 = 11;
	public static int attr209 = 17;
	public static int attr210 = 0;
	public static int attr211 = 2;
	public static int attr212 = 0;
	public static int attr213 = 10;
	public static int attr214 = 0;
	public static int attr215 = 25;
	/**
	 * The twelve values above 29 are 84 and 114 through 124, with no gaps in that run, and only
	 * styleable15 can serve any of them.
	 */
	public static int attr216 = 116;
	public static int attr217 = 22;
	public static int attr218 = 17;
	public static int attr219 = 25;

	// Attribute resource id arrays
	public static int[] styleable1 = { 2130903098,
			2130903105, 2130903106, 2130903239, 2130903240, 2130903241,
			2130903242, 2130903243, 2130903244, 2130903280, 2130903296,
			2130903297, 2130903321, 2130903407, 2130903413, 2130903419,
			2130903420, 2130903423, 2130903433, 2130903447, 2130903554,
			2130903610, 2130903653, 2130903660, 2130903661, 2130903735,
			2130903738, 2130903825, 2130903835 };

	/**
	 * A single-entry array accepts only position 0; any other index throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static int[] styleable2 = { 16842931 };

	public static int[] styleable3 = { 16843071 };

	/**
	 * An empty array has no valid position: reading it with any index, 0 included, throws
	 * ArrayIndexOutOfBoundsException, though its length of 0 can still be read.
	 */
	public static int[] styleable4 = {

	};

	/**
	 * Every non-empty array here lists its ids in ascending order. Inserting, removing or
	 * reordering an entry shifts the positions that later entries occupy, so each index used with
	 * the array must be updated to match.
	 */
	public static int[] styleable5 = { 2130903098,
			2130903105, 2130903204, 2130903407, 2130903738, 2130903835 };

	public static int[] styleable6 = { 2130903340,
			2130903434 };

	public static int[] styleable7 = { 16842994,
			2130903152, 2130903153, 2130903543, 2130903544, 2130903607,
			2130903699, 2130903701 };

	/**
	 * Holds the same six ids, in the same order, as styleable35. They are separate array objects,
	 * so writing into one does not change the other.
	 */
	public static int[] styleable8 = {
			16843036, 16843156, 16843157, 16843158, 16843532, 16843533 };

	public static int[] styleable9 = { 16842960,
			16843161 };

	public static int[] styleable10 = { 16843161,
			16843849, 16843850, 16843851 };

	public static int[] styleable11 = {
			16843033, 2130903714, 2130903823, 2130903824 };

	public static int[] styleable12 = {
			16843074, 2130903820, 2130903821, 2130903822 };

	public static int[] styleable13 = {
			16842804, 16843117, 16843118, 16843119, 16843120, 16843666,
			16843667 };

	public static int[] styleable14 = { 16842804,
			2130903092, 2130903093, 2130903094, 2130903095, 2130903096,
			2130903305, 2130903306, 2130903307, 2130903308, 2130903310,
			2130903311, 2130903312, 2130903313, 2130903363, 2130903385,
			2130903393, 2130903468, 2130903537, 2130903778, 2130903806 };

	/**
	 * The longest array, with 125 entries at positions 0 to 124. It is the only one large enough
	 * for the position fields above 29, such as 84 and 114 to 124.
	 */
	public static int[] styleable15 = {
			16842839, 16842926, 2130903040, 2130903041, 2130903042,
			2130903043, 2130903044, 2130903045, 2130903046, 2130903047,
			2130903048, 2130903049, 2130903050, 2130903051, 2130903052,
			2130903054, 2130903055, 2130903056, 2130903057, 2130903058,
			2130903059, 2130903060, 2130903061, 2130903062, 2130903063,
			2130903064, 2130903065, 2130903066, 2130903067, 2130903068,
			2130903069, 2130903070, 2130903074, 2130903075, 2130903076,
			2130903077, 2130903078, 2130903091, 2130903128, 2130903145,
			2130903146, 2130903147, 2130903148, 2130903149, 2130903154,
			2130903155, 2130903167, 2130903174, 2130903210, 2130903211,
			2130903212, 2130903213, 2130903214, 2130903215, 2130903216,
			2130903223, 2130903224, 2130903230, 2130903252, 2130903293,
			2130903294, 2130903295, 2130903298, 2130903300, 2130903315,
			2130903316, 2130903318, 2130903319, 2130903320, 2130903419,
			2130903432, 2130903539, 2130903540, 2130903541, 2130903542,
			2130903545, 2130903546, 2130903547, 2130903548, 2130903549,
			2130903550, 2130903551, 2130903552, 2130903553, 2130903630,
			2130903631, 2130903632, 2130903652, 2130903654, 2130903664,
			2130903666, 2130903667, 2130903668, 2130903684, 2130903685,
			2130903686, 2130903687, 2130903711, 2130903712, 2130903745,
			2130903789, 2130903791, 2130903792, 2130903793, 2130903795,
			2130903796, 2130903797, 2130903798, 2130903801, 2130903802,
			2130903837, 2130903838, 2130903839, 2130903840, 2130903866,
			2130903875, 2130903876, 2130903877, 2130903878, 2130903879,
			2130903880, 2130903881, 2130903882, 2130903883, 2130903884 };

	public static int[] styleable16 = { 2130903079 };

	public static int[] styleable17 = {
			16843173, 16843551, 2130903080 };

	public static int[] styleable18 = { 16843015,
			2130903150, 2130903156, 2130903157 };

	public static int[] styleable19 = {
			2130903088, 2130903089, 2130903112, 2130903209, 2130903309,
			2130903398, 2130903710, 2130903810 };

	public static int[] styleable20 = { 2130903386,
			2130903387, 2130903388, 2130903389, 2130903390, 2130903391 };

	public static int[] styleable21 = { 16844082,
			16844083, 16844095, 16844143, 16844144, 2130903384, 2130903392,
			2130903393, 2130903394, 2130903861 };

	/**
	 * Twelve entries, all from the smaller value range, so position fields above 11 never fit it.
	 */
	public static int[] styleable22 = {
			16843165, 16843166, 16843169, 16843170, 16843171, 16843172,
			16843265, 16843275, 16844048, 16844049, 16844050, 16844051 };

	public static int[] styleable23 = { 16843173,
			16844052 };

	public static int[] styleable24 = {
			16842927, 16842948, 16843046, 16843047, 16843048, 2130903297,
			2130903299, 2130903587, 2130903695 };

	public static int[] styleable25 = {
			16842931, 16842996, 16842997, 16843137 };

	public static int[] styleable26 = {
			16843436, 16843437 };

	public static int[] styleable27 = { 16842766,
			16842960, 16843156, 16843230, 16843231, 16843232 };

	/**
	 * Holds 25 entries at positions 0 to 24. The first thirteen are smaller values than the twelve
	 * after them, and the ascending order runs across both groups.
	 */
	public static int[] styleable28 = { 16842754,
			16842766, 16842960, 16843014, 16843156, 16843230, 16843231,
			16843233, 16843234, 16843235, 16843236, 16843237, 16843375,
			2130903053, 2130903071, 2130903073, 2130903081, 2130903238,
			2130903429, 2130903430, 2130903614, 2130903694, 2130903842 };

	public static int[] styleable29 = { 16842926,
			16843052, 16843053, 16843054, 16843055, 16843056, 16843057,
			2130903658, 2130903733 };

	/**
	 * 16843126 sits at position 0 here but at position 1 in styleable34, so a position is
	 * meaningful only together with its array.
	 */
	public static int[] styleable30 = {
			16843126, 16843465, 2130903621 };

	public static int[] styleable31 = { 2130903722 };

	public static int[] styleable32 = {
			2130903623, 2130903629 };

	public static int[] styleable33 = {
			16842970, 16843039, 16843296, 16843364, 2130903197, 2130903231,
			2130903288, 2130903403, 2130903431, 2130903469, 2130903662,
			2130903663, 2130903682, 2130903683, 2130903734, 2130903742,
			2130903868 };

	/**
	 * Its last id, at position 4, sits at position 22 in styleable1, another case where one id
	 * takes different positions across arrays.
	 */
	public static int[] styleable34 = {
			16842930, 16843126, 16843131, 16843362, 2130903653 };

	public static int[] styleable35 = {
			16843036, 16843156, 16843157, 16843158, 16843532, 16843533 };

	/**
	 * The id it holds is also the last entry of styleable9 and the first of styleable10, so the
	 * one id is read at position 0 here and at position 1 in styleable9.
	 */
	public static int[] styleable36 = { 16843161 };

	public static int[] styleable37 = {
			16843044, 16843045, 16843074, 2130903698, 2130903713, 2130903743,
			2130903744, 2130903746, 2130903814, 2130903815, 2130903816,
			2130903846, 2130903851, 2130903852 };

	public static int[] styleable38 = {
			16842901, 16842902, 16842903, 16842904, 16842906, 16842907,
			16843105, 16843106, 16843107, 16843108, 16843692, 16844165,
			2130903385, 2130903393, 2130903778, 2130903806 };

	/**
	 * Holds 30 entries at positions 0 to 29. It is the only array besides styleable15 that
	 * position 29 fits.
	 */
	public static int[] styleable39 = {
			16842927, 16843072, 2130903151, 2130903205, 2130903206,
			2130903239, 2130903240, 2130903241, 2130903242, 2130903243,
			2130903244, 2130903554, 2130903555, 2130903579, 2130903588,
			2130903608, 2130903609, 2130903653, 2130903735, 2130903736,
			2130903737, 2130903825, 2130903827, 2130903828, 2130903829,
			2130903830, 2130903831, 2130903832, 2130903833, 2130903834 };

	public static int[] styleable40 = {
			16842752, 16842970, 2130903625, 2130903628, 2130903808 };

	public static int[] styleable41 = {
			16842964, 2130903107, 2130903108 };

	/**
	 * The last array has three entries at positions 0 to 2. Its first id also appears in
	 * styleable9 at position 0 and in styleable27 at position 1.
	 */
	public static int[] styleable42 = {
			16842960, 16842994, 16842995 };

}
