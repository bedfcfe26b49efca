/*
 * Requests runtime permissions through a platform Fragment with no view. Once added to an
 * activity, PermissionFragment asks for its permissions in onCreate. It passes the system's answer
 * to the listener and then removes itself from the activity.
 */
package com.jalnoren.learnenglish.utils.permissionsutils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;

public class PermissionUtil {

    public interface OnPermissionResult{
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    @SuppressLint("ValidFragment")
    public static class PermissionFragment extends Fragment {
        private final String[] permissions ;
        private final int requestCode ;
        private final OnPermissionResult resultListener ;


        /**
         * The framework uses this constructor when it recreates the fragment. Such an instance has
         * no permissions and no listener, so it requests nothing.
         */
        public PermissionFragment() {
            this.permissions = new String[]{};
            this.requestCode = 0;
            this.resultListener = null;
        }

        public PermissionFragment(String[] permissions, int requestCode, OnPermissionResult resultListener) {
            this.permissions = permissions;
            this.requestCode = requestCode;
            this.resultListener = resultListener;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // With an empty array no request is made, and onRequestPermissionsResult is not
            // triggered by this fragment.
            if(this.permissions.length == 0){
                return ;
            }
            requestPermissions(permissions ,requestCode);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if(resultListener != null)
                resultListener.onRequestPermissionsResult(requestCode,permissions,grantResults);

            // The listener runs before removal. commitAllowingStateLoss keeps the removal from
            // throwing when the activity has already saved its state.
            Activity activity = getActivity();
            if(activity != null){
                activity.getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss() ;
            }
        }
    }
}
