/*
 * Static setters for an ImageDecoder: two choose software or hardware bitmap allocation, and one
 * requests the low-RAM memory size policy.
 */
package app.imaging;

import android.graphics.ImageDecoder;

public abstract class ImageDecoderHelper {
    public static void useSoftwareAllocator(ImageDecoder imageDecoder) {
        // The software and hardware calls write the same allocator setting, so the last one made
        // takes effect.
        imageDecoder.setAllocator(ImageDecoder.ALLOCATOR_SOFTWARE);
    }

    public static void useLowRamMemoryPolicy(ImageDecoder imageDecoder) {
        imageDecoder.setMemorySizePolicy(ImageDecoder.MEMORY_POLICY_LOW_RAM);
    }

    public static void useHardwareAllocator(ImageDecoder imageDecoder) {
        imageDecoder.setAllocator(ImageDecoder.ALLOCATOR_HARDWARE);
    }
}
