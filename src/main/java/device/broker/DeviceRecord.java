/*
 * Mutable Device implementation. RemoteDeviceBroker fills one through the setters when it parses
 * server JSON. CachedDeviceBroker copies any Device into one through the copy constructor.
 */
package device.broker;

public class DeviceRecord implements Device {

  private String osVersion;
  private String typeCode;
  private String key;
  private String name;
  private String model;
  private String uuid;
  private String pushToken;
  private int width;
  private boolean pushAllowed;

  /**
   * Leaves every string null, width 0 and pushAllowed false until setters run.
   */
  public DeviceRecord() {
  }

  /**
   * Copies the eight values the Device interface exposes; pushToken has no getter there, so it
   * stays null in the copy.
   */
  public DeviceRecord(Device anotherProfile) {
    this.key = anotherProfile.getKey();
    this.name = anotherProfile.getName();
    this.typeCode = anotherProfile.getTypeCode();
    this.model = anotherProfile.getModel();
    this.width = anotherProfile.getWidth();
    this.osVersion = anotherProfile.getOsVersion();
    this.pushAllowed = anotherProfile.isPushAllowed();
    this.uuid = anotherProfile.getUuid();
  }


  @Override
  public String getOsVersion() {
    return osVersion;
  }

  @Override
  public String getTypeCode() {
    return typeCode;
  }


  @Override
  public  boolean isPushAllowed(){
    return pushAllowed;
  }

  @Override
  public int getWidth() {
    return width;
  }

  @Override
  public String getModel() {
    return model;
  }

  @Override
  public String getUuid() {
    return uuid;
  }

  /**
   * Setters return nothing and do no checks, so null strings are stored as given and later sent as
   * JSON by RemoteDeviceBroker.toJson.
   */
  public void setKey(String key) {
    this.key = key;
  }

  @Override
  public String getKey() {
    return key;
  }

  @Override
  public String getName() {
    return name;
  }

  public void setModel(String model) {
    this.model = model;
  }

  public void setName(String name) {
    this.name = name;
  }


  public void setOsVersion(String osVersion) {
    this.osVersion = osVersion;
  }

  public void setWidth(int width) {
    this.width = width;
  }


  public void setPushAllowed(boolean pushAllowed) {
    this.pushAllowed = pushAllowed;
  }

  public void setPushToken(String pushToken) {
    this.pushToken = pushToken;
  }

  public void setTypeCode(String typeCode) {
    this.typeCode = typeCode;
  }

  public void setUuid(String uuid) {
    this.uuid = uuid;
  }
}
