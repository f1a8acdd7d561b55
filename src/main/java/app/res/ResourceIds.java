/*
 * Defines a table of public static fields and has no methods, so other code uses it only by
 * reading fields directly. The scalar fields hold small values from 0 to 61, and those declared
 * without an initializer read as 0. The arrays hold large int ids. Within each non-empty array the
 * values rise strictly, with no repeats, and many arrays share values or whole runs with other
 * arrays. No field is final, so any code can reassign a scalar, swap an array reference or
 * overwrite an element, and every later reader sees that change.
 */
package app.res;

// Generated resource table: attribute index constants and attribute id arrays.
public abstract class ResourceIds {
    /**
     * The scalar fields start here and continue up to the first array. Each one is a static int
     * that is not final, so javac cannot inline it as a compile-time constant, and callers read
     * the current field value at run time, including any reassignment. Values repeat freely: 14
     * also appears at constant5, constant42 and several others.
     */
    public static int constant1 = 14;
    public static int constant2 = 2;
    public static int constant3 = 1;
    public static int constant4 = 21;
    public static int constant5 = 14;
    public static int constant6 = 9;
    public static int constant7 = 20;
    public static int constant8 = 10;
    /**
     * Has no initializer, so Java sets it to 0 when the class is initialized, exactly as if it
     * were written with = 0.
     */
    public static int constant9;
    public static int constant10 = 6;
    public static int constant11 = 5;
    public static int constant12 = 8;
    public static int constant13 = 17;
    public static int constant14 = 2;
    public static int constant15 = 8;
    public static int constant16 = 22;
    /**
     * At 60, this is the second-largest scalar here; only constant338, at 61, is larger.
     */
    public static int constant17 = 60;
    public static int constant18 = 25;
    public static int constant19 = 7;
    public static int constant20 = 2;
    public static int constant21 = 6;
    /**
     * At 57, this is one of the five values of 57 or above, along with constant17, constant127,
     * constant338 and constant355.
     */
    public static int constant22 = 57;
    public static int constant23 = 41;
    public static int constant24 = 1;
    public static int constant25 = 1;
    public static int constant26 = 10;
    /**
     * Has no initializer, so it defaults to 0, like constant9.
     */
    public static int constant27;
    public static int constant28 = 1;
    public static int constant29 = 15;
    public static int constant30 = 2;
    public static int constant31 = 1;
    public static int constant32 = 6;
    public static int constant33 = 7;
    public static int constant34 = 26;
    /**
     * Holds 56, which is close to the top of the 0 to 61 range used by these scalars.
     */
    public static int constant35 = 56;
    public static int constant36 = 2;
    public static int constant37 = 1;
    public static int constant38 = 6;
    public static int constant39 = 3;
    public static int constant40 = 51;
    public static int constant41 = 7;
    public static int constant42 = 14;
    public static int constant43 = 5;
    public static int constant44 = 9;
    public static int constant45 = 5;
    public static int constant46 = 18;
    public static int constant47 = 15;
    public static int constant48 = 1;
    public static int constant49 = 6;
    public static int constant50 = 9;
    public static int constant51 = 24;
    public static int constant52 = 6;
    public static int constant53 = 10;
    public static int constant54 = 9;
    public static int constant55 = 11;
    public static int constant56 = 16;
    public static int constant57 = 23;
    public static int constant58 = 9;
    public static int constant59 = 27;
    public static int constant60 = 7;
    public static int constant61 = 1;
    public static int constant62 = 5;
    public static int constant63 = 17;
    public static int constant64 = 45;
    public static int constant65 = 2;
    /**
     * Has no initializer, so it holds 0 after class initialization unless some code assigns it.
     */
    public static int constant66;
    public static int constant67 = 12;
    public static int constant68 = 12;
    public static int constant69 = 15;
    public static int constant70 = 55;
    /**
     * Also defaults to 0. Among the uninitialized scalars, this one sits between constant70 at 55
     * and constant72 at 7.
     */
    public static int constant71;
    public static int constant72 = 7;
    public static int constant73 = 3;
    public static int constant74 = 5;
    public static int constant75 = 10;
    public static int constant76 = 19;
    public static int constant77;
    public static int constant78 = 15;
    public static int constant79 = 4;
    public static int constant80 = 7;
    public static int constant81 = 8;
    public static int constant82 = 7;
    public static int constant83 = 11;
    public static int constant84 = 13;
    public static int constant85 = 9;
    public static int constant86 = 17;
    public static int constant87 = 6;
    public static int constant88 = 16;
    public static int constant89;
    public static int constant90 = 5;
    public static int constant91 = 8;
    public static int constant92 = 5;
    public static int constant93 = 11;
    public static int constant94 = 1;
    public static int constant95 = 2;
    public static int constant96 = 48;
    public static int constant97 = 18;
    public static int constant98 = 4;
    public static int constant99 = 3;
    public static int constant100 = 1;
    public static int constant101 = 34;
    public static int constant102 = 1;
    public static int constant103;
    public static int constant104 = 39;
    public static int constant105 = 6;
    public static int constant106;
    public static int constant107 = 4;
    public static int constant108 = 42;
    public static int constant109 = 16;
    public static int constant110;
    public static int constant111 = 10;
    public static int constant112 = 10;
    public static int constant113;
    public static int constant114 = 2;
    public static int constant115 = 25;
    public static int constant116;
    public static int constant117 = 12;
    public static int constant118 = 1;
    public static int constant119 = 1;
    public static int constant120 = 1;
    public static int constant121;
    public static int constant122 = 2;
    public static int constant123 = 1;
    public static int constant124 = 5;
    public static int constant125 = 8;
    public static int constant126 = 5;
    /**
     * At 58, this is the fourth-largest scalar here.
     */
    public static int constant127 = 58;
    public static int constant128 = 40;
    public static int constant129 = 2;
    public static int constant130 = 35;
    public static int constant131 = 9;
    public static int constant132 = 19;
    public static int constant133 = 17;
    /**
     * This field and the next both lack an initializer, so both read as 0.
     */
    public static int constant134;
    public static int constant135;
    public static int constant136 = 4;
    public static int constant137 = 38;
    public static int constant138 = 23;
    public static int constant139 = 2;
    public static int constant140 = 17;
    public static int constant141 = 14;
    public static int constant142 = 8;
    public static int constant143 = 12;
    public static int constant144 = 8;
    public static int constant145 = 9;
    public static int constant146 = 4;
    public static int constant147 = 14;
    public static int constant148;
    public static int constant149 = 21;
    public static int constant150 = 7;
    public static int constant151 = 3;
    public static int constant152 = 7;
    public static int constant153 = 13;
    public static int constant154 = 12;
    public static int constant155;
    public static int constant156 = 14;
    public static int constant157 = 7;
    public static int constant158 = 13;
    public static int constant159 = 4;
    public static int constant160 = 8;
    public static int constant161 = 6;
    public static int constant162 = 44;
    public static int constant163;
    public static int constant164 = 9;
    public static int constant165 = 12;
    public static int constant166 = 9;
    public static int constant167 = 3;
    public static int constant168 = 18;
    public static int constant169 = 2;
    public static int constant170 = 28;
    public static int constant171;
    public static int constant172 = 43;
    public static int constant173 = 1;
    public static int constant174 = 6;
    public static int constant175 = 5;
    public static int constant176 = 3;
    public static int constant177 = 2;
    public static int constant178 = 2;
    public static int constant179 = 1;
    public static int constant180 = 5;
    public static int constant181 = 3;
    public static int constant182;
    public static int constant183 = 31;
    public static int constant184 = 9;
    public static int constant185 = 36;
    public static int constant186 = 22;
    public static int constant187 = 2;
    public static int constant188 = 2;
    public static int constant189 = 3;
    public static int constant190;
    public static int constant191 = 8;
    public static int constant192 = 5;
    public static int constant193 = 3;
    public static int constant194 = 35;
    public static int constant195 = 8;
    public static int constant196 = 13;
    public static int constant197 = 7;
    public static int constant198 = 8;
    public static int constant199 = 3;
    public static int constant200 = 1;
    public static int constant201;
    public static int constant202 = 4;
    public static int constant203 = 1;
    public static int constant204 = 3;
    public static int constant205;
    public static int constant206 = 2;
    public static int constant207 = 6;
    public static int constant208 = 3;
    public static int constant209 = 2;
    public static int constant210 = 3;
    public static int constant211 = 4;
    /**
     * This field and constant218 are adjacent fields that both default to 0.
     */
    public static int constant212 = 2;
    public static int constant213;
    public static int constant214 = 3;
    public static int constant215 = 9;
    public static int constant216 = 29;
    public static int constant217;
    public static int constant218;
    public static int constant219 = 15;
    public static int constant220 = 1;
    public static int constant221 = 5;
    public static int constant222 = 6;
    public static int constant223 = 9;
    public static int constant224 = 13;
    public static int constant225 = 4;
    public static int constant226 = 6;
    public static int constant227 = 5;
    public static int constant228 = 1;
    public static int constant229 = 1;
    public static int constant230 = 46;
    public static int constant231 = 26;
    public static int constant232;
    public static int constant233 = 11;
    public static int constant234 = 7;
    public static int constant235;
    public static int constant236 = 4;
    public static int constant237 = 22;
    public static int constant238 = 4;
    public static int constant239 = 11;
    public static int constant240 = 16;
    public static int constant241 = 5;
    public static int constant242 = 16;
    public static int constant243 = 30;
    public static int constant244 = 12;
    public static int constant245 = 6;
    public static int constant246 = 20;
    public static int constant247 = 1;
    public static int constant248;
    public static int constant249 = 21;
    public static int constant250 = 4;
    public static int constant251 = 3;
    public static int constant252 = 4;
    public static int constant253 = 2;
    /**
     * This field and constant260 are another adjacent pair with no initializer, so both are 0.
     */
    public static int constant254 = 14;
    public static int constant255 = 8;
    public static int constant256 = 6;
    public static int constant257 = 2;
    public static int constant258 = 1;
    public static int constant259;
    public static int constant260;
    public static int constant261 = 1;
    public static int constant262 = 31;
    public static int constant263 = 24;
    public static int constant264 = 34;
    public static int constant265 = 2;
    public static int constant266 = 10;
    public static int constant267 = 47;
    public static int constant268 = 29;
    public static int constant269 = 37;
    public static int constant270 = 40;
    public static int constant271 = 5;
    public static int constant272 = 19;
    public static int constant273 = 10;
    public static int constant274 = 16;
    public static int constant275 = 1;
    public static int constant276 = 2;
    public static int constant277;
    public static int constant278 = 13;
    public static int constant279 = 39;
    public static int constant280 = 12;
    public static int constant281 = 6;
    public static int constant282 = 12;
    public static int constant283 = 4;
    public static int constant284 = 30;
    public static int constant285 = 18;
    public static int constant286 = 15;
    public static int constant287;
    public static int constant288 = 49;
    public static int constant289 = 36;
    public static int constant290 = 4;
    public static int constant291 = 7;
    public static int constant292 = 7;
    public static int constant293 = 50;
    public static int constant294 = 2;
    public static int constant295 = 15;
    public static int constant296 = 16;
    public static int constant297 = 5;
    public static int constant298 = 3;
    public static int constant299 = 27;
    public static int constant300 = 16;
    public static int constant301 = 7;
    public static int constant302 = 2;
    public static int constant303 = 8;
    public static int constant304 = 1;
    public static int constant305 = 23;
    public static int constant306 = 20;
    public static int constant307 = 1;
    public static int constant308;
    public static int constant309 = 11;
    public static int constant310 = 2;
    public static int constant311 = 2;
    public static int constant312 = 10;
    public static int constant313 = 32;
    public static int constant314;
    public static int constant315 = 24;
    public static int constant316 = 5;
    public static int constant317 = 9;
    public static int constant318 = 3;
    public static int constant319;
    public static int constant320 = 4;
    public static int constant321 = 4;
    public static int constant322;
    public static int constant323 = 3;
    public static int constant324 = 2;
    public static int constant325 = 18;
    public static int constant326 = 11;
    public static int constant327 = 14;
    public static int constant328 = 28;
    public static int constant329 = 33;
    public static int constant330 = 5;
    public static int constant331 = 32;
    public static int constant332 = 3;
    public static int constant333 = 6;
    public static int constant334 = 20;
    public static int constant335 = 6;
    public static int constant336 = 15;
    public static int constant337 = 9;
    /**
     * At 61, this is the largest scalar in the class. No scalar value is negative.
     */
    public static int constant338 = 61;
    public static int constant339 = 19;
    public static int constant340 = 1;
    public static int constant341 = 4;
    public static int constant342 = 11;
    public static int constant343 = 38;
    public static int constant344 = 7;
    public static int constant345 = 6;
    public static int constant346 = 5;
    public static int constant347;
    public static int constant348 = 3;
    public static int constant349 = 33;
    public static int constant350 = 11;
    public static int constant351;
    public static int constant352 = 10;
    public static int constant353 = 13;
    public static int constant354 = 54;
    /**
     * At 59, this is the third-largest scalar, after constant338 and constant17.
     */
    public static int constant355 = 59;
    public static int constant356 = 3;
    public static int constant357 = 3;
    public static int constant358 = 11;
    public static int constant359 = 3;
    public static int constant360 = 20;
    public static int constant361 = 10;
    public static int constant362 = 4;
    public static int constant363 = 1;
    public static int constant364 = 2;
    public static int constant365 = 19;
    public static int constant366 = 10;
    public static int constant367;
    public static int constant368 = 4;
    public static int constant369 = 3;
    public static int constant370 = 8;
    public static int constant371 = 6;
    public static int constant372;
    public static int constant373 = 7;
    public static int constant374 = 1;
    public static int constant375 = 4;
    public static int constant376 = 1;
    public static int constant377 = 1;
    public static int constant378 = 8;
    public static int constant379 = 1;
    public static int constant380 = 1;
    public static int constant381 = 4;
    /**
     * This is the last scalar. After it come the arrays, which Java initializes in declaration
     * order during class initialization.
     */
    public static int constant382 = 8;

    /**
     * Holds 29 values in strictly rising order. The six consecutive values 2130903239 to
     * 2130903244 recur as a run in extraAttrIds79. 2130903321 is one of the most shared values
     * here, and it also appears in extraAttrIds6, 13, 14, 27, 29, 44, 56 and 68.
     */
    public static int[] attrIdsGroupA = new int[]{
                    2130903098,
                    2130903105,
                    2130903106,
                    2130903239,
                    2130903240,
                    2130903241,
                    2130903242,
                    2130903243,
                    2130903244,
                    2130903280,
                    2130903296,
                    2130903297,
                    2130903321,
                    2130903407,
                    2130903413,
                    2130903419,
                    2130903420,
                    2130903423,
                    2130903433,
                    2130903447,
                    2130903554,
                    2130903610,
                    2130903653,
                    2130903660,
                    2130903661,
                    2130903735,
                    2130903738,
                    2130903825,
                    2130903835};
    /**
     * Holds one value, 16842931, which is also the first entry of extraAttrIds25 and
     * extraAttrIds39. The array is not final and its element is writable, so a write here changes
     * what every reader sees.
     */
    public static int[] androidAttrIdsA = new int[]{
                    16842931};
    /**
     * Holds one value, 16843071, which also appears in extraAttrIds17 and extraAttrIds80.
     */
    public static int[] extraAttrIds1 = new int[]{
                    16843071};
    /**
     * Has length 0. A loop over it runs zero times, and reading any index throws
     * ArrayIndexOutOfBoundsException.
     */
    public static int[] extraAttrIds2 = new int[0];
    /**
     * Holds 6 values. Five of them, 2130903098, 105, 407, 738 and 835, also appear in
     * attrIdsGroupA. Only 2130903204 is found here and not there.
     */
    public static int[] attrIdsGroupB = new int[]{
                    2130903098,
                    2130903105,
                    2130903204,
                    2130903407,
                    2130903738,
                    2130903835};
    /**
     * Holds two values, both in the larger band. Valid indexes are only 0 and 1.
     */
    public static int[] extraAttrIds3 = new int[]{
                    2130903340,
                    2130903434};
    /**
     * Holds 8 values. One small-band value, 16842994, comes first because of the rising order, and
     * it also appears in extraAttrIds74 and extraAttrIds84.
     */
    public static int[] attrIdsGroupC = new int[]{
                    16842994,
                    2130903152,
                    2130903153,
                    2130903543,
                    2130903544,
                    2130903607,
                    2130903699,
                    2130903701};
    /**
     * Holds 6 values, all in the smaller band. extraAttrIds70 has the same six in the same order,
     * but it is a separate array object, so writing to an element of one leaves the other
     * unchanged.
     */
    public static int[] androidAttrIdsB = new int[]{
                    16843036,
                    16843156,
                    16843157,
                    16843158,
                    16843532,
                    16843533};
    /**
     * Holds two small-band values. 16843161 also appears in extraAttrIds5 and extraAttrIds71, and
     * 16842960 appears in extraAttrIds54, attrIdsGroupF and extraAttrIds84.
     */
    public static int[] extraAttrIds4 = new int[]{
                    16842960,
                    16843161};
    /**
     * Holds 4 values: the shared 16843161 first, then the three consecutive values 16843849 to
     * 16843851.
     */
    public static int[] extraAttrIds5 = new int[]{
                    16843161,
                    16843849,
                    16843850,
                    16843851};
    /**
     * Holds 8 values, three small-band values followed by five large-band values. Its first value,
     * 16842964, also opens extraAttrIds44, extraAttrIds56 and extraAttrIds82.
     */
    public static int[] extraAttrIds6 = new int[]{
                    16842964,
                    16843919,
                    16844096,
                    2130903321,
                    2130903341,
                    2130903534,
                    2130903535,
                    2130903729};
    /**
     * Holds 4 values running from 2130903723 to 2130903727 with 2130903725 skipped. That skipped
     * value appears in extraAttrIds48.
     */
    public static int[] extraAttrIds7 = new int[]{
                    2130903723,
                    2130903724,
                    2130903726,
                    2130903727};
    /**
     * Holds a consecutive pair, 2130903532 and 2130903533.
     */
    public static int[] extraAttrIds8 = new int[]{
                    2130903532,
                    2130903533};
    /**
     * Holds 4 values. Its last two, 2130903823 and 824, continue the run 820 to 822 that ends
     * extraAttrIds10, so 820 through 824 are split across the two arrays.
     */
    public static int[] extraAttrIds9 = new int[]{
                    16843033,
                    2130903714,
                    2130903823,
                    2130903824};
    /**
     * Holds 4 values: one small-band value and then 2130903820 to 822. The small value 16843074
     * also appears in extraAttrIds72.
     */
    public static int[] extraAttrIds10 = new int[]{
                    16843074,
                    2130903820,
                    2130903821,
                    2130903822};
    /**
     * Holds 7 values, all in the smaller band. The first, 16842804, also opens attrIdsGroupD,
     * extraAttrIds18, extraAttrIds53, extraAttrIds78 and extraAttrIds80.
     */
    public static int[] extraAttrIds11 = new int[]{
                    16842804,
                    16843117,
                    16843118,
                    16843119,
                    16843120,
                    16843666,
                    16843667};
    /**
     * Holds 21 values. Its last four, 2130903385, 393, 778 and 806, are also the last four of
     * androidAttrIdsC. 2130903537 appears as well in extraAttrIds52 and extraAttrIds53.
     */
    public static int[] attrIdsGroupD = new int[]{
                    16842804,
                    2130903092,
                    2130903093,
                    2130903094,
                    2130903095,
                    2130903096,
                    2130903305,
                    2130903306,
                    2130903307,
                    2130903308,
                    2130903310,
                    2130903311,
                    2130903312,
                    2130903313,
                    2130903363,
                    2130903385,
                    2130903393,
                    2130903468,
                    2130903537,
                    2130903778,
                    2130903806};
    /**
     * Holds 125 values, the longest array here. Its first large-band value, 2130903040, is the
     * smallest large-band value in the table. Gaps in its runs are filled elsewhere: 2130903053,
     * 071 and 073 are in attrIdsGroupF, and 072 is in extraAttrIds68.
     */
    public static int[] attrIdsGroupE = new int[]{
                    16842839,
                    16842926,
                    2130903040,
                    2130903041,
                    2130903042,
                    2130903043,
                    2130903044,
                    2130903045,
                    2130903046,
                    2130903047,
                    2130903048,
                    2130903049,
                    2130903050,
                    2130903051,
                    2130903052,
                    2130903054,
                    2130903055,
                    2130903056,
                    2130903057,
                    2130903058,
                    2130903059,
                    2130903060,
                    2130903061,
                    2130903062,
                    2130903063,
                    2130903064,
                    2130903065,
                    2130903066,
                    2130903067,
                    2130903068,
                    2130903069,
                    2130903070,
                    2130903074,
                    2130903075,
                    2130903076,
                    2130903077,
                    2130903078,
                    2130903091,
                    2130903128,
                    2130903145,
                    2130903146,
                    2130903147,
                    2130903148,
                    2130903149,
                    2130903154,
                    2130903155,
                    2130903167,
                    2130903174,
                    2130903210,
                    2130903211,
                    2130903212,
                    2130903213,
                    2130903214,
                    2130903215,
                    2130903216,
                    2130903223,
                    2130903224,
                    2130903230,
                    2130903252,
                    2130903293,
                    2130903294,
                    2130903295,
                    2130903298,
                    2130903300,
                    2130903315,
                    2130903316,
                    2130903318,
                    2130903319,
                    2130903320,
                    2130903419,
                    2130903432,
                    2130903539,
                    2130903540,
                    2130903541,
                    2130903542,
                    2130903545,
                    2130903546,
                    2130903547,
                    2130903548,
                    2130903549,
                    2130903550,
                    2130903551,
                    2130903552,
                    2130903553,
                    2130903630,
                    2130903631,
                    2130903632,
                    2130903652,
                    2130903654,
                    2130903664,
                    2130903666,
                    2130903667,
                    2130903668,
                    2130903684,
                    2130903685,
                    2130903686,
                    2130903687,
                    2130903711,
                    2130903712,
                    2130903745,
                    2130903789,
                    2130903791,
                    2130903792,
                    2130903793,
                    2130903795,
                    2130903796,
                    2130903797,
                    2130903798,
                    2130903801,
                    2130903802,
                    2130903837,
                    2130903838,
                    2130903839,
                    2130903840,
                    2130903866,
                    2130903875,
                    2130903876,
                    2130903877,
                    2130903878,
                    2130903879,
                    2130903880,
                    2130903881,
                    2130903882,
                    2130903883,
                    2130903884};
    /**
     * Holds 7 values, all in the larger band, spread from 2130903099 to 2130903865.
     */
    public static int[] extraAttrIds12 = new int[]{
                    2130903099,
                    2130903109,
                    2130903111,
                    2130903421,
                    2130903580,
                    2130903613,
                    2130903865};
    /**
     * Holds 11 values. It starts with 2130903107 and 321, as extraAttrIds14 does, and its last
     * three, 624, 626 and 627, are exactly the contents of extraAttrIds37.
     */
    public static int[] extraAttrIds13 = new int[]{
                    2130903107,
                    2130903321,
                    2130903351,
                    2130903352,
                    2130903353,
                    2130903354,
                    2130903355,
                    2130903414,
                    2130903624,
                    2130903626,
                    2130903627};
    /**
     * Holds 12 values. Its first two match those of extraAttrIds13, and its last, 2130903588, also
     * appears in extraAttrIds56 and extraAttrIds79.
     */
    public static int[] extraAttrIds14 = new int[]{
                    2130903107,
                    2130903321,
                    2130903439,
                    2130903442,
                    2130903444,
                    2130903445,
                    2130903448,
                    2130903460,
                    2130903461,
                    2130903462,
                    2130903467,
                    2130903588};
    /**
     * Holds 13 values: one small-band value, then a run from 2130903118 to 126 with 123 skipped.
     * That skipped value is the only content of extraAttrIds63. The array ends with 689 and 692,
     * which is the pair stored in extraAttrIds51.
     */
    public static int[] extraAttrIds15 = new int[]{
                    16843840,
                    2130903107,
                    2130903118,
                    2130903119,
                    2130903120,
                    2130903121,
                    2130903122,
                    2130903124,
                    2130903125,
                    2130903126,
                    2130903399,
                    2130903689,
                    2130903692};
    /**
     * Holds one value, 2130903079, which does not appear in any other array here.
     */
    public static int[] extraAttrIds16 = new int[]{
                    2130903079};
    /**
     * Holds 13 values. It starts with the adjacent small-band values 16843071 and 16843072, and
     * 072 also appears in extraAttrIds79 and extraAttrIds80. It ends with the consecutive run
     * 2130903245 to 249.
     */
    public static int[] extraAttrIds17 = new int[]{
                    16843071,
                    16843072,
                    2130903158,
                    2130903159,
                    2130903160,
                    2130903162,
                    2130903163,
                    2130903164,
                    2130903245,
                    2130903246,
                    2130903247,
                    2130903248,
                    2130903249};
    /**
     * Holds 41 values, the third-longest array after attrIdsGroupE and extraAttrIds77. Six
     * small-band values come first, then a long large-band run from 2130903170 to 203 with some
     * gaps.
     */
    public static int[] extraAttrIds18 = new int[]{
                    16842804,
                    16842904,
                    16842923,
                    16843039,
                    16843087,
                    16843237,
                    2130903170,
                    2130903171,
                    2130903172,
                    2130903173,
                    2130903175,
                    2130903176,
                    2130903177,
                    2130903179,
                    2130903180,
                    2130903181,
                    2130903182,
                    2130903183,
                    2130903184,
                    2130903185,
                    2130903190,
                    2130903191,
                    2130903192,
                    2130903194,
                    2130903197,
                    2130903198,
                    2130903199,
                    2130903200,
                    2130903201,
                    2130903202,
                    2130903203,
                    2130903332,
                    2130903412,
                    2130903424,
                    2130903428,
                    2130903675,
                    2130903689,
                    2130903692,
                    2130903696,
                    2130903803,
                    2130903807};
    /**
     * Holds 7 values. 2130903688 and 703 also appear in extraAttrIds45.
     */
    public static int[] extraAttrIds19 = new int[]{
                    2130903169,
                    2130903186,
                    2130903187,
                    2130903188,
                    2130903688,
                    2130903702,
                    2130903703};
    /**
     * Holds 17 values, including the seven consecutive values 2130903342 to 348. 2130903825 also
     * appears in attrIdsGroupA and extraAttrIds79.
     */
    public static int[] extraAttrIds20 = new int[]{
                    2130903207,
                    2130903208,
                    2130903250,
                    2130903342,
                    2130903343,
                    2130903344,
                    2130903345,
                    2130903346,
                    2130903347,
                    2130903348,
                    2130903583,
                    2130903679,
                    2130903681,
                    2130903730,
                    2130903825,
                    2130903826,
                    2130903836};
    /**
     * Holds 2130903476 and 477. These continue the run 473 to 475 in extraAttrIds25, so 473
     * through 477 are split across the two arrays.
     */
    public static int[] extraAttrIds21 = new int[]{
                    2130903476,
                    2130903477};
    /**
     * Holds 3 values. 16843173 is also the first entry of extraAttrIds36.
     */
    public static int[] extraAttrIds22 = new int[]{
                    16843173,
                    16843551,
                    2130903080};
    /**
     * Holds 4 values. 2130903156 also appears in extraAttrIds49 and extraAttrIds50.
     */
    public static int[] extraAttrIds23 = new int[]{
                    16843015,
                    2130903150,
                    2130903156,
                    2130903157};
    /**
     * Holds two large-band values that are far apart, 2130903464 and 728.
     */
    public static int[] extraAttrIds24 = new int[]{
                    2130903464,
                    2130903728};
    /**
     * Holds 7 values. It shares 16842931 with androidAttrIdsA and extraAttrIds39.
     */
    public static int[] extraAttrIds25 = new int[]{
                    16842931,
                    2130903473,
                    2130903474,
                    2130903475,
                    2130903520,
                    2130903529,
                    2130903530};
    /**
     * Holds 8 values, all in the larger band.
     */
    public static int[] extraAttrIds26 = new int[]{
                    2130903088,
                    2130903089,
                    2130903112,
                    2130903209,
                    2130903309,
                    2130903398,
                    2130903710,
                    2130903810};
    /**
     * Holds 5 values. 2130903412 and 696 also appear in extraAttrIds18 and extraAttrIds29.
     */
    public static int[] extraAttrIds27 = new int[]{
                    2130903321,
                    2130903349,
                    2130903412,
                    2130903696,
                    2130903700};
    /**
     * Holds 2130903116 and 117. extraAttrIds30 holds only the first of these, as a separate array.
     */
    public static int[] extraAttrIds28 = new int[]{
                    2130903116,
                    2130903117};
    /**
     * Holds 17 values, the same length as extraAttrIds20 and extraAttrIds64. Only its first value
     * is in the smaller band.
     */
    public static int[] extraAttrIds29 = new int[]{
                    16842766,
                    2130903107,
                    2130903108,
                    2130903127,
                    2130903321,
                    2130903332,
                    2130903356,
                    2130903357,
                    2130903412,
                    2130903422,
                    2130903582,
                    2130903659,
                    2130903675,
                    2130903689,
                    2130903692,
                    2130903696,
                    2130903862};
    /**
     * Holds one value, equal to element 0 of extraAttrIds28.
     */
    public static int[] extraAttrIds30 = new int[]{
                    2130903116};
    /**
     * Holds two large-band values, 2130903456 and 538.
     */
    public static int[] extraAttrIds31 = new int[]{
                    2130903456,
                    2130903538};
    /**
     * Holds six consecutive values, 2130903386 to 391. Together with extraAttrIds33 (384, 392 to
     * 394) and attrIdsGroupD (385), this covers 384 through 394.
     */
    public static int[] extraAttrIds32 = new int[]{
                    2130903386,
                    2130903387,
                    2130903388,
                    2130903389,
                    2130903390,
                    2130903391};
    /**
     * Holds 10 values: five small-band values, then 2130903384, 392 to 394, and 861.
     */
    public static int[] extraAttrIds33 = new int[]{
                    16844082,
                    16844083,
                    16844095,
                    16844143,
                    16844144,
                    2130903384,
                    2130903392,
                    2130903393,
                    2130903394,
                    2130903861};
    /**
     * Holds 3 values. Its last, 2130903395, follows directly after the 394 that ends the run in
     * extraAttrIds33.
     */
    public static int[] extraAttrIds34 = new int[]{
                    16843017,
                    16843264,
                    2130903395};
    /**
     * Holds 12 values, all in the smaller band. It ends with the four consecutive values 16844048
     * to 16844051.
     */
    public static int[] extraAttrIds35 = new int[]{
                    16843165,
                    16843166,
                    16843169,
                    16843170,
                    16843171,
                    16843172,
                    16843265,
                    16843275,
                    16844048,
                    16844049,
                    16844050,
                    16844051};
    /**
     * Holds 16843173, shared with extraAttrIds22, and 16844052, which directly follows the last
     * value of extraAttrIds35.
     */
    public static int[] extraAttrIds36 = new int[]{
                    16843173,
                    16844052};
    /**
     * Holds the same three values as the tail of extraAttrIds13, but as its own array object.
     */
    public static int[] extraAttrIds37 = new int[]{
                    2130903624,
                    2130903626,
                    2130903627};
    /**
     * Holds 9 values: five small-band values, including 16843046 to 048, then four large-band
     * values.
     */
    public static int[] extraAttrIds38 = new int[]{
                    16842927,
                    16842948,
                    16843046,
                    16843047,
                    16843048,
                    2130903297,
                    2130903299,
                    2130903587,
                    2130903695};
    /**
     * Holds 4 values, all in the smaller band, starting with the shared 16842931.
     */
    public static int[] extraAttrIds39 = new int[]{
                    16842931,
                    16842996,
                    16842997,
                    16843137};
    /**
     * Holds a consecutive small-band pair, 16843436 and 437.
     */
    public static int[] extraAttrIds40 = new int[]{
                    16843436,
                    16843437};
    /**
     * Holds four consecutive values, 2130903100 to 103.
     */
    public static int[] extraAttrIds41 = new int[]{
                    2130903100,
                    2130903101,
                    2130903102,
                    2130903103};
    /**
     * Holds five consecutive values, 2130903557 to 561.
     */
    public static int[] extraAttrIds42 = new int[]{
                    2130903557,
                    2130903558,
                    2130903559,
                    2130903560,
                    2130903561};
    /**
     * Holds one value, 16843296, which also appears in extraAttrIds64.
     */
    public static int[] extraAttrIds43 = new int[]{
                    16843296};
    /**
     * Holds 21 values. Its last four, 689, 692, 731 and 732, are exactly extraAttrIds66.
     * 2130903259 here fills the gap in the run held by extraAttrIds65.
     */
    public static int[] extraAttrIds44 = new int[]{
                    16842964,
                    16843191,
                    16843192,
                    16843193,
                    16843194,
                    16843237,
                    2130903107,
                    2130903108,
                    2130903259,
                    2130903321,
                    2130903423,
                    2130903425,
                    2130903426,
                    2130903427,
                    2130903429,
                    2130903430,
                    2130903675,
                    2130903689,
                    2130903692,
                    2130903731,
                    2130903732};
    /**
     * Holds 3 values, two of which, 688 and 703, also appear in extraAttrIds19.
     */
    public static int[] extraAttrIds45 = new int[]{
                    2130903168,
                    2130903688,
                    2130903703};
    /**
     * Holds 9 values. Its last, 2130903887, is the largest value in any array here.
     */
    public static int[] extraAttrIds46 = new int[]{
                    16843277,
                    2130903283,
                    2130903284,
                    2130903285,
                    2130903286,
                    2130903665,
                    2130903885,
                    2130903886,
                    2130903887};
    /**
     * Holds 10 values. It opens with 16843191 to 194, the same four small-band values found in
     * extraAttrIds44.
     */
    public static int[] extraAttrIds47 = new int[]{
                    16843191,
                    16843192,
                    16843193,
                    16843194,
                    2130903440,
                    2130903449,
                    2130903450,
                    2130903457,
                    2130903458,
                    2130903462};
    /**
     * Holds 10 values. 2130903725 here fills the gap in extraAttrIds7, and the array ends with the
     * four values of extraAttrIds66 with 725 placed among them.
     */
    public static int[] extraAttrIds48 = new int[]{
                    16843237,
                    2130903161,
                    2130903170,
                    2130903172,
                    2130903675,
                    2130903689,
                    2130903692,
                    2130903725,
                    2130903731,
                    2130903732};
    /**
     * Holds 2130903156 and 863. extraAttrIds50 has the same pair as a separate array.
     */
    public static int[] extraAttrIds49 = new int[]{
                    2130903156,
                    2130903863};
    /**
     * Holds the same two values as extraAttrIds49. Changing an element here does not affect that
     * array.
     */
    public static int[] extraAttrIds50 = new int[]{
                    2130903156,
                    2130903863};
    /**
     * Holds the pair 2130903689 and 692, which also sits inside extraAttrIds15, 18, 29, 44, 48, 66
     * and 77.
     */
    public static int[] extraAttrIds51 = new int[]{
                    2130903689,
                    2130903692};
    /**
     * Holds 2 values, and both reappear in extraAttrIds53.
     */
    public static int[] extraAttrIds52 = new int[]{
                    16844159,
                    2130903537};
    /**
     * Holds the values of extraAttrIds52 with 16842804 added in front to keep the rising order.
     */
    public static int[] extraAttrIds53 = new int[]{
                    16842804,
                    16844159,
                    2130903537};
    /**
     * Holds 6 values, all in the smaller band. Five of them are also in attrIdsGroupF, but
     * 16843232 is not, since attrIdsGroupF goes from 231 to 233.
     */
    public static int[] extraAttrIds54 = new int[]{
                    16842766,
                    16842960,
                    16843156,
                    16843230,
                    16843231,
                    16843232};
    /**
     * Holds 23 values: thirteen small-band values, then ten large-band values, including
     * 2130903053, 071 and 073, which are missing from attrIdsGroupE.
     */
    public static int[] attrIdsGroupF = new int[]{
                    16842754,
                    16842766,
                    16842960,
                    16843014,
                    16843156,
                    16843230,
                    16843231,
                    16843233,
                    16843234,
                    16843235,
                    16843236,
                    16843237,
                    16843375,
                    2130903053,
                    2130903071,
                    2130903073,
                    2130903081,
                    2130903238,
                    2130903429,
                    2130903430,
                    2130903614,
                    2130903694,
                    2130903842};
    /**
     * Holds 9 values. 16842926 also appears in attrIdsGroupE, and 16843052 to 057 is a run of six.
     */
    public static int[] extraAttrIds55 = new int[]{
                    16842926,
                    16843052,
                    16843053,
                    16843054,
                    16843055,
                    16843056,
                    16843057,
                    2130903658,
                    2130903733};
    /**
     * Holds 21 values. It has a dense large-band run from 2130903439 to 462 and ends with the
     * shared 2130903588.
     */
    public static int[] extraAttrIds56 = new int[]{
                    16842964,
                    16842973,
                    16843039,
                    2130903321,
                    2130903406,
                    2130903439,
                    2130903441,
                    2130903443,
                    2130903444,
                    2130903445,
                    2130903446,
                    2130903449,
                    2130903450,
                    2130903451,
                    2130903452,
                    2130903453,
                    2130903454,
                    2130903455,
                    2130903459,
                    2130903462,
                    2130903588};
    /**
     * Holds 3 values. 16843126 also appears in extraAttrIds69.
     */
    public static int[] extraAttrIds57 = new int[]{
                    16843126,
                    16843465,
                    2130903621};
    /**
     * Holds one value, 2130903722.
     */
    public static int[] extraAttrIds58 = new int[]{
                    2130903722};
    /**
     * Holds one value, 2130903864.
     */
    public static int[] extraAttrIds59 = new int[]{
                    2130903864};
    /**
     * Holds 2130903623 and 629. The values between them are spread over other arrays: 624, 626 and
     * 627 in extraAttrIds37, and 625 and 628 in extraAttrIds81.
     */
    public static int[] extraAttrIds60 = new int[]{
                    2130903623,
                    2130903629};
    /**
     * Holds 12 values: three small-band values, then the run 2130903358 to 362, then four more.
     */
    public static int[] extraAttrIds61 = new int[]{
                    16842948,
                    16842987,
                    16842993,
                    2130903358,
                    2130903359,
                    2130903360,
                    2130903361,
                    2130903362,
                    2130903472,
                    2130903674,
                    2130903709,
                    2130903715};
    /**
     * Holds one value, 2130903435.
     */
    public static int[] extraAttrIds62 = new int[]{
                    2130903435};
    /**
     * Holds one value, 2130903123, the gap left in the run in extraAttrIds15.
     */
    public static int[] extraAttrIds63 = new int[]{
                    2130903123};
    /**
     * Holds 17 values: four small-band values, then thirteen large-band values ending at
     * 2130903868.
     */
    public static int[] extraAttrIds64 = new int[]{
                    16842970,
                    16843039,
                    16843296,
                    16843364,
                    2130903197,
                    2130903231,
                    2130903288,
                    2130903403,
                    2130903431,
                    2130903469,
                    2130903662,
                    2130903663,
                    2130903682,
                    2130903683,
                    2130903734,
                    2130903742,
                    2130903868};
    /**
     * Holds 10 values from 2130903254 to 264 with 259 skipped. That value appears in
     * extraAttrIds44.
     */
    public static int[] extraAttrIds65 = new int[]{
                    2130903254,
                    2130903255,
                    2130903256,
                    2130903257,
                    2130903258,
                    2130903260,
                    2130903261,
                    2130903262,
                    2130903263,
                    2130903264};
    /**
     * Holds 4 values, which equal the last four of extraAttrIds44.
     */
    public static int[] extraAttrIds66 = new int[]{
                    2130903689,
                    2130903692,
                    2130903731,
                    2130903732};
    /**
     * Holds 19 values: five small-band values, then large-band runs such as 811 to 813, 817 to 819
     * and 847 to 850.
     */
    public static int[] attrIdsGroupG = new int[]{
                    16842766,
                    16842788,
                    16843078,
                    16843486,
                    16843487,
                    2130903404,
                    2130903405,
                    2130903465,
                    2130903466,
                    2130903811,
                    2130903812,
                    2130903813,
                    2130903817,
                    2130903818,
                    2130903819,
                    2130903847,
                    2130903848,
                    2130903849,
                    2130903850};
    /**
     * Holds three consecutive values, 2130903706 to 708.
     */
    public static int[] extraAttrIds67 = new int[]{
                    2130903706,
                    2130903707,
                    2130903708};
    /**
     * Holds 8 values. It contains 2130903072, which fills the gap in attrIdsGroupE, and the shared
     * pair 107 and 108.
     */
    public static int[] extraAttrIds68 = new int[]{
                    16843039,
                    2130903072,
                    2130903084,
                    2130903104,
                    2130903107,
                    2130903108,
                    2130903321,
                    2130903578};
    /**
     * Holds 5 values. 2130903653 also appears in attrIdsGroupA and extraAttrIds79.
     */
    public static int[] extraAttrIds69 = new int[]{
                    16842930,
                    16843126,
                    16843131,
                    16843362,
                    2130903653};
    /**
     * Holds the same six values as androidAttrIdsB, in a separate array object.
     */
    public static int[] extraAttrIds70 = new int[]{
                    16843036,
                    16843156,
                    16843157,
                    16843158,
                    16843532,
                    16843533};
    /**
     * Holds one value, 16843161, which also appears in extraAttrIds4 and extraAttrIds5.
     */
    public static int[] extraAttrIds71 = new int[]{
                    16843161};
    public static int[] extraAttrIds72 = new int[]{
                    16843044,
                    16843045,
                    16843074,
                    2130903698,
                    2130903713,
                    2130903743,
                    2130903744,
                    2130903746,
                    2130903814,
                    2130903815,
                    2130903816,
                    2130903846,
                    2130903851,
                    2130903852};
    /**
     * Holds one value, 2130903863, which is also the last entry of extraAttrIds49 and
     * extraAttrIds50.
     */
    public static int[] extraAttrIds73 = new int[]{
                    2130903863};
    /**
     * Holds 3 values, all in the smaller band. 16842994 is shared with attrIdsGroupC and
     * extraAttrIds84.
     */
    public static int[] extraAttrIds74 = new int[]{
                    16842754,
                    16842994,
                    16843087};
    /**
     * Holds 25 values running from 2130903747 to 772 with only 769 skipped.
     */
    public static int[] extraAttrIds75 = new int[]{
                    2130903747,
                    2130903748,
                    2130903749,
                    2130903750,
                    2130903751,
                    2130903752,
                    2130903753,
                    2130903754,
                    2130903755,
                    2130903756,
                    2130903757,
                    2130903758,
                    2130903759,
                    2130903760,
                    2130903761,
                    2130903762,
                    2130903763,
                    2130903764,
                    2130903765,
                    2130903766,
                    2130903767,
                    2130903768,
                    2130903770,
                    2130903771,
                    2130903772};
    /**
     * Holds 16 values: twelve small-band values followed by four large-band values, which are the
     * same as the last four of attrIdsGroupD.
     */
    public static int[] androidAttrIdsC = new int[]{
                    16842901,
                    16842902,
                    16842903,
                    16842904,
                    16842906,
                    16842907,
                    16843105,
                    16843106,
                    16843107,
                    16843108,
                    16843692,
                    16844165,
                    2130903385,
                    2130903393,
                    2130903778,
                    2130903806};
    /**
     * Holds one value, 2130903804.
     */
    public static int[] extraAttrIds76 = new int[]{
                    2130903804};
    /**
     * Holds 62 values, the second-longest array here. Three small-band values are followed by
     * large-band runs such as 2130903133 to 143 and 333 to 339.
     */
    public static int[] extraAttrIds77 = new int[]{
                    16842766,
                    16842906,
                    16843088,
                    2130903133,
                    2130903134,
                    2130903135,
                    2130903136,
                    2130903137,
                    2130903138,
                    2130903139,
                    2130903140,
                    2130903141,
                    2130903142,
                    2130903143,
                    2130903265,
                    2130903266,
                    2130903267,
                    2130903268,
                    2130903269,
                    2130903270,
                    2130903324,
                    2130903325,
                    2130903326,
                    2130903327,
                    2130903328,
                    2130903329,
                    2130903333,
                    2130903334,
                    2130903335,
                    2130903336,
                    2130903337,
                    2130903338,
                    2130903339,
                    2130903408,
                    2130903409,
                    2130903410,
                    2130903411,
                    2130903415,
                    2130903416,
                    2130903417,
                    2130903418,
                    2130903633,
                    2130903634,
                    2130903635,
                    2130903636,
                    2130903637,
                    2130903647,
                    2130903648,
                    2130903649,
                    2130903655,
                    2130903656,
                    2130903657,
                    2130903689,
                    2130903692,
                    2130903717,
                    2130903718,
                    2130903719,
                    2130903720,
                    2130903721,
                    2130903739,
                    2130903740,
                    2130903741};
    /**
     * Holds 3 values: 16842804 and the consecutive pair 2130903330 and 331.
     */
    public static int[] extraAttrIds78 = new int[]{
                    16842804,
                    2130903330,
                    2130903331};
    /**
     * Holds 30 values. It contains the run 2130903239 to 244 from attrIdsGroupA and ends with 825
     * and 827 to 834.
     */
    public static int[] extraAttrIds79 = new int[]{
                    16842927,
                    16843072,
                    2130903151,
                    2130903205,
                    2130903206,
                    2130903239,
                    2130903240,
                    2130903241,
                    2130903242,
                    2130903243,
                    2130903244,
                    2130903554,
                    2130903555,
                    2130903579,
                    2130903588,
                    2130903608,
                    2130903609,
                    2130903653,
                    2130903735,
                    2130903736,
                    2130903737,
                    2130903825,
                    2130903827,
                    2130903828,
                    2130903829,
                    2130903830,
                    2130903831,
                    2130903832,
                    2130903833,
                    2130903834};
    /**
     * Holds 7 values. Six are in the smaller band, including 16843071 and 072, and the seventh is
     * 2130903107.
     */
    public static int[] extraAttrIds80 = new int[]{
                    16842804,
                    16842965,
                    16842998,
                    16843071,
                    16843072,
                    16843087,
                    2130903107};
    /**
     * Holds 5 values. 2130903625 and 628 are two of the values between the pair held in
     * extraAttrIds60.
     */
    public static int[] extraAttrIds81 = new int[]{
                    16842752,
                    16842970,
                    2130903625,
                    2130903628,
                    2130903808};
    /**
     * Holds 3 values: 16842964 and the pair 107 and 108, which also appears in extraAttrIds29, 44
     * and 68.
     */
    public static int[] extraAttrIds82 = new int[]{
                    16842964,
                    2130903107,
                    2130903108};
    /**
     * Holds one value, 16842948, which also appears in extraAttrIds38 and extraAttrIds61.
     */
    public static int[] extraAttrIds83 = new int[]{
                    16842948};
    /**
     * Holds 3 small-band values, including the adjacent 16842994 and 995. This is the last field,
     * so class initialization is complete once it is set.
     */
    public static int[] extraAttrIds84 = new int[]{
                    16842960,
                    16842994,
                    16842995};
}
