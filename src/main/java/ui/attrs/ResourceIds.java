/*
 * Holds static int tables, one per named field. No code here reads them; each array is built from
 * a literal in ascending order.
 */
package ui.attrs;

public final class ResourceIds {
    
    /**
     * Declaring the arrays final stops reassigning the field but not writing to its elements.
     * Because every caller shares these arrays, a write through one reference changes the table
     * for all of them.
     */
    public static final int[] attrSetA = new int[] {2130969470, 2130969471, 2130969472};
    
    /**
     * The order of the values is fixed by this literal, so adding or removing an entry moves the
     * position of every later entry. The table stays in ascending order, with the smaller values
     * first.
     */
    public static final int[] attrSetB = new int[] {
                        16843039, 16843040, 16843840, 2130968675, 2130968703, 2130968704, 2130968705, 
                        2130968706, 2130968707, 2130968709, 2130968710, 2130968711, 2130968712, 2130969213, 
                        2130969506, 2130969507, 2130969508, 2130969673, 2130969675, 2130969676, 2130969680, 
                        2130969856, 2130969864, 2130969869};
    
    /**
     * Eleven consecutive values in increasing order, from 2130968781 to 2130968791.
     */
    public static final int[] attrSetC = new int[] {2130968781, 2130968782, 2130968783, 2130968784, 2130968785, 2130968786, 2130968787, 2130968788, 2130968789, 2130968790, 2130968791};
    
    public static final int[] attrSetD = new int[] {
                        16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968801, 
                        2130968802, 2130968806, 2130968807, 2130968810, 2130968811, 2130968812, 2130968814, 
                        2130968815, 2130968816, 2130968817, 2130968818, 2130968819, 2130968820, 2130968825, 
                        2130968826, 2130968827, 2130968829, 2130968845, 2130968846, 2130968847, 2130968848, 
                        2130968849, 2130968850, 2130968851, 2130969098, 2130969292, 2130969310, 2130969315, 
                        2130969810, 2130969856, 2130969864, 2130969874, 2130970068, 2130970083};
    
    public static final int[] attrSetE = new int[] {2130968841, 2130968844};
    
    public static final int[] attrSetF = new int[] {2130968842, 2130969537, 2130969854};
    
    /**
     * attrSetH repeats only the first value of this table.
     */
    public static final int[] attrSetG = new int[] {2130968701, 2130968702};
    
    public static final int[] attrSetH = new int[] {2130968701};
    
    public static final int[] attrSetI = new int[] {16843017, 16843264, 2130969207};
    
    public static final int[] attrSetJ = new int[] {16843296, 16843916, 2130969067, 2130969895, 2130969896, 2130969897, 2130969898};
    
    /**
     * The four values 16843191 through 16843194 also open attrSetN.
     */
    public static final int[] attrSetK = new int[] {
                        16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968675, 2130968676, 
                        2130968966, 2130969077, 2130969309, 2130969311, 2130969312, 2130969313, 2130969316, 
                        2130969317, 2130969810, 2130969856, 2130969864, 2130969956, 2130969957, 2130970156};
    
    public static final int[] attrSetL = new int[] {16842766, 2130968799, 2130969853, 2130969902};
    
    public static final int[] attrSetM = new int[] {16843277, 2130968675, 2130969000, 2130969001, 2130969002, 2130969003, 2130969641, 2130969781, 2130970237, 2130970238, 2130970239};
    
    public static final int[] attrSetN = new int[] {16843191, 16843192, 16843193, 16843194, 2130969358, 2130969370, 2130969371, 2130969378, 2130969379, 2130969384};
    
    /**
     * attrSetP contains two of this table's values, 2130968765 and 2130970199.
     */
    public static final int[] attrSetO = new int[] {16843015, 2130968753, 2130968757, 2130968759, 2130968760, 2130968765, 2130968792, 2130968808, 2130969102, 2130969110, 2130970199};
    
    public static final int[] attrSetP = new int[] {2130968765, 2130970199};
    
    /**
     * These two values also appear in attrSetB, attrSetD, attrSetK, attrSetX, attrSetY and
     * attrSetBa. Changing one of them here does not change those other tables.
     */
    public static final int[] attrSetQ = new int[] {2130969856, 2130969864};
    
    public static final int[] attrSetR = new int[] {16843958, 16844159, 2130969482};
    
    /**
     * Shares its last two values with attrSetR and differs only in the first.
     */
    public static final int[] attrSetS = new int[] {16842804, 16844159, 2130969482};
    
    public static final int[] attrSetT = new int[] {2130969501, 2130969503, 2130969634, 2130969965, 2130970142};
    
    /**
     * The single value here also appears in attrSetF.
     */
    public static final int[] attrSetU = new int[] {2130969537};
    
    public static final int[] attrSetV = new int[] {2130968708};
    
    public static final int[] attrSetW = new int[] {2130968961, 2130968962, 2130968963, 2130968964, 2130968965, 2130968967, 2130968968, 2130968969, 2130968970, 2130968971};
    
    /**
     * The first five entries match the first five of attrSetB.
     */
    public static final int[] attrSetX = new int[] {16843039, 16843040, 16843840, 2130968675, 2130968703, 2130968960, 2130969856, 2130969864};
    
    public static final int[] attrSetY = new int[] {16843039, 2130968613, 2130968641, 2130968672, 2130968675, 2130968676, 2130969077, 2130969557, 2130969856, 2130969864};
    
    public static final int[] attrSetZ = new int[] {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969193, 2130969203, 2130970023, 2130970078};
    
    public static final int[] attrSetAa = new int[] {2130970073};
    
    /**
     * The largest table, and like the others it is kept in ascending order. Its smaller values
     * come first, followed by runs of consecutive larger values.
     */
    public static final int[] attrSetBa = new int[] {
                        16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968724, 
                        2130968725, 2130968726, 2130968727, 2130968728, 2130968729, 2130968730, 2130968731, 
                        2130968732, 2130968733, 2130968734, 2130968972, 2130968973, 2130968974, 2130968975, 
                        2130968976, 2130968977, 2130968982, 2130968983, 2130969088, 2130969089, 2130969090, 
                        2130969091, 2130969092, 2130969093, 2130969094, 2130969095, 2130969103, 2130969104, 
                        2130969105, 2130969106, 2130969107, 2130969108, 2130969111, 2130969112, 2130969116, 
                        2130969287, 2130969288, 2130969289, 2130969290, 2130969299, 2130969300, 2130969301, 
                        2130969302, 2130969684, 2130969685, 2130969686, 2130969687, 2130969688, 2130969706, 
                        2130969707, 2130969708, 2130969760, 2130969761, 2130969762, 2130969856, 2130969864, 
                        2130969935, 2130969936, 2130969937, 2130969938, 2130969939, 2130969940, 2130969941, 
                        2130969971, 2130969972, 2130969973};
    
    public static final int[] attrSetCa = new int[] {16842804, 2130969096, 2130969097};
}
