// Stand-in for the CSJ SDK's Bridge type, which no registry serves: only tested with instanceof.
package com.bykv.vk.openvk.api.proto;

public interface Bridge {
}
