package unnamed;

import android.content.Context;

public final class ModuleFactory extends BaseFactory {
    public static ModuleBase[] modules;

    public static ModuleBase getModule(Context context,int type) {
        if (modules == null) {

            modules = new ModuleBase[18];
        }

        try {
            switch (type) {

                case 0:
                    modules[type] = new Module0();
                    break;
                case 1:
                    modules[type] = new Module1(context);
                    break;
                case 2:
                    modules[type] = new Module2(context);
                    break;
                case 3:
                    modules[type] = new Module3(context);
                    break;
                case 4:
                    modules[type] = new Module4(context);
                    break;
                case 5:
                    modules[type] = new Module5(context);
                    break;
                case 6:
                    modules[type] = new Module6(context);
                    break;
                case 7:
                    modules[type] = new Module7(context);
                    break;
                case 8:
                    modules[type] = new Module8(context);
                    break;
                case 9:
                    modules[type] = new Module9(context);
                    break;
                case 10:
                    modules[type] = new Module10(context);
                    break;
                case 11:
                    modules[type] = new Module11(context);
                    break;
                case 12:
                    modules[type] = new Module12(context);
                    break;
                case 13:
                    modules[type] = new Module13(context);
                    break;
                case 14:
                    modules[type] = new Module14(context);
                    break;
                case 15:
                    modules[type] = new Module15(context);
                    break;
                case 16:
                    modules[type] = new Module16(context);
                    break;

                case 17:
                    modules[type] = new Module17(context);
                    break;
            }
        } catch (Throwable e) {
            // a module that fails to build leaves its slot unchanged
        }

        return modules[type];
    }


}
