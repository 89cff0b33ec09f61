package unnamed;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;

public final class EraserFragment extends Fragment {
    public static boolean isProcessing = false;

    public static EraserFragment create(Bundle bundle) {
        EraserFragment fragment = new EraserFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public final class SaveTask extends AsyncTask<Void, Void, String> {
        public SaveTask(byte marker) {
        }

        @Override
        protected String doInBackground(Void... voids) {
            return null;
        }
    }
}
