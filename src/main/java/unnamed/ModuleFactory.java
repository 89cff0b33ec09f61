/*
 * Builds a module for a numeric type and keeps it in a shared static array of eighteen slots
 * indexed by that type. Every call with a type from 0 to 17 tries to construct a fresh instance
 * and overwrite that slot. The array therefore holds the latest module built for each type rather
 * than reusing one.
 */
package unnamed;

import android.content.Context;

public final class ModuleFactory extends BaseFactory {
    /**
     * Created lazily on the first getModule call; slots for types never requested stay null.
     */
    public static ModuleBase[] modules;

    public static ModuleBase getModule(Context context,int type) {
        if (modules == null) {

            modules = new ModuleBase[18];
        }

        // Constructor failures of any kind, errors included, are swallowed, so the call then
        // returns whatever the slot held before: the previous module, or null if none was built.
        try {
            switch (type) {

                case 0:
                    modules[type] = new FilterNormal();
                    break;
                case 1:
                    modules[type] = new FilterAmaro(context);
                    break;
                case 2:
                    modules[type] = new FilterRise(context);
                    break;
                case 3:
                    modules[type] = new FilterHudson(context);
                    break;
                case 4:
                    modules[type] = new FilterXproII(context);
                    break;
                case 5:
                    modules[type] = new FilterSierra(context);
                    break;
                case 6:
                    modules[type] = new FilterLomo(context);
                    break;
                case 7:
                    modules[type] = new FilterEarlybird(context);
                    break;
                case 8:
                    modules[type] = new FilterSutro(context);
                    break;
                case 9:
                    modules[type] = new FilterToaster(context);
                    break;
                case 10:
                    modules[type] = new FilterBrannan(context);
                    break;
                case 11:
                    modules[type] = new FilterInkwell(context);
                    break;
                case 12:
                    modules[type] = new FilterWalden(context);
                    break;
                case 13:
                    modules[type] = new FilterHefe(context);
                    break;
                case 14:
                    modules[type] = new FilterValencia(context);
                    break;
                case 15:
                    modules[type] = new FilterNashville(context);
                    break;
                case 16:
                    modules[type] = new Filter1977(context);
                    break;

                case 17:
                    modules[type] = new FilterLordKelvin(context);
                    break;
            }
        } catch (Throwable e) {
            // a module that fails to build leaves its slot unchanged
        }

        // The type must lie in 0..17; any other value matches no case, and indexing the 18-slot
        // array then throws ArrayIndexOutOfBoundsException.
        return modules[type];
    }


}
