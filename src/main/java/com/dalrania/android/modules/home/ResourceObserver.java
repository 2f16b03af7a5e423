/*
 * Turns each resource from the view model into the pager's page list through buildPages and
 * dispatches it to a ResourceStatusCallback, which also gets the original resource for its
 * RefreshSource and RefreshType extras.
 */
package com.dalrania.android.modules.home;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import com.dalrania.android.modules.base.loading.Resource;

final class ResourceObserver implements Observer {
    ResourceObserver(HomePagerFragment fragment) {
        this.fragment = fragment;
    }

    final HomePagerFragment fragment;

    @Override
    public void onChanged(@Nullable Object dataResource) {
        Resource resource = (Resource) dataResource;
        Resource buildPagesResource = HomePagerFragment.buildPages(fragment, resource);
        ResourceStatusCallback callback = new ResourceStatusCallback(this, fragment.binding.loadingLayout, resource);
        Resource.dispatch(buildPagesResource, callback);
    }
}
