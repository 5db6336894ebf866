package updates;

import com.torlenex.mock_location_spoofer.services.MockProviderService;

/**
 * Pushes one fix at the start point and posts itself again on the service's handler every
 * updateInterval ms, until removeTestProviders clears the handler.
 */
public final class MockLocationRunnable implements Runnable {
    public final MockProviderService service;
    public final float latitude;
    public final float longitude;

    public MockLocationRunnable(MockProviderService service, float latitude, float longitude) {
        this.service = service;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public void run() {
        MockProviderService.pushMockLocation(service, latitude, longitude);
        service.handler.postDelayed(this, service.updateInterval);
    }
}
