package provider

/** The service a ServiceProvider hands out; callers name no members of it. */
interface ProviderService
